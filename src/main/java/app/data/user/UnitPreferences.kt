/*
 * Exposes the user's height and weight units as properties that read and write UnitsStorage on
 * every access, with no local caching, plus flows that pass straight through the storage's own
 * streams.
 */
package app.data.user

import app.units.model.HeightUnit
import app.units.model.WeightUnit
import app.units.storage.UnitsStorage
import kotlinx.coroutines.flow.Flow

class UnitPreferences(
    private val repository: UnitsStorage
) {
    var heightUnit: HeightUnit
        get() = repository.getHeightUnit()
        set(unitMeasure) = repository.setHeightUnit(unitMeasure)

    var weightUnit: WeightUnit
        get() = repository.getWeightUnit()
        set(unitMeasure) = repository.setWeightUnit(unitMeasure)

    val heightUnitFlow: Flow<HeightUnit> get() = repository.heightUnitFlow

    val weightUnitFlow: Flow<WeightUnit> get() = repository.weightUnitFlow
}
