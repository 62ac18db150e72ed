/*
 * Stores the height and weight units in a plain key-value store, and each unit has a flow and a
 * getter that fall back to the same default, so observing a unit and reading it once give the same
 * answer.
 */
package app.units.storage

import android.content.Context
import app.json.moshi
import app.storage.KVStorage
import app.storage.KVStorage.Key
import app.units.model.HeightUnit
import app.units.model.WeightUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The user's preferred height and weight units, kept in the "Units" preferences; centimetres and
 * kilograms until the user picks another unit.
 */
class UnitsStorage(applicationContext: Context) {

    private val storage = KVStorage("Units", applicationContext, encrypted = false, moshi = moshi)

    /**
     * When the store holds no height unit, this yields CM, just as getHeightUnit does.
     */
    val heightUnitFlow: Flow<HeightUnit> = storage.observe(heightUnitKey).map { it ?: HeightUnit.CM }

    val weightUnitFlow: Flow<WeightUnit> = storage.observe(weightUnitKey).map { it ?: WeightUnit.KG }

    fun getHeightUnit(): HeightUnit = storage.getValue(heightUnitKey) ?: HeightUnit.CM

    fun setHeightUnit(unit: HeightUnit) = storage.putValue(heightUnitKey, unit)

    fun getWeightUnit(): WeightUnit = storage.getValue(weightUnitKey) ?: WeightUnit.KG

    fun setWeightUnit(unit: WeightUnit) = storage.putValue(weightUnitKey, unit)

    private companion object {
        // Saved choices are found by these key strings, so changing one leaves earlier picks
        // unread.
        val heightUnitKey = Key<HeightUnit>("HEIGHT_UNIT")
        val weightUnitKey = Key<WeightUnit>("WEIGHT_UNIT")
    }
}
