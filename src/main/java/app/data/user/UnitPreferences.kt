package app.data.user

import app.units.model.HeightUnit
import app.units.model.WeightUnit
import app.logic.units.storage.UnitsRepository

/**
 * Every read and write goes straight to the repository; nothing is cached here.
 */
class UnitPreferences(
    private val repository: UnitsRepository
) {
    var heightUnit: HeightUnit
        get() = repository.getHeightUnit()
        set(unitMeasure) = repository.setHeightUnit(unitMeasure)

    var weightUnit: WeightUnit
        get() = repository.getWeightUnit()
        set(unitMeasure) = repository.setWeightUnit(unitMeasure)
}
