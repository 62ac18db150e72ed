/*
 * Height unit read from JSON as "cm" or "ft" and converted to the app's height unit by constant
 * name.
 */
package com.dormevan.thirtydayfitness.logic.pelrator.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
enum class HeightUnit {
    @Json(name = "cm")
    CM,

    @Json(name = "ft")
    FT
    ;

    /** The app's height unit of the same name. */
    fun toEntityHeightUnit(): app.units.model.HeightUnit = app.units.model.HeightUnit.valueOf(name)
}
