/*
 * Maps JSON "kg" and "lb" to constants. Conversion looks up the app's unit by constant name and
 * throws if that name is missing.
 */
package com.dormevan.thirtydayfitness.logic.pelrator.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
enum class WeightUnit {
    @Json(name = "kg")
    KG,

    @Json(name = "lb")
    LB,
    ;

    /** The app's weight unit of the same name. */
    fun toEntityWeightUnit(): app.units.model.WeightUnit = app.units.model.WeightUnit.valueOf(name)
}
