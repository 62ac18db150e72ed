/*
 * Maps lowercase JSON day names to constants that convert by name to java.time.DayOfWeek, which
 * has all seven.
 */
package com.dormevan.thirtydayfitness.logic.pelrator.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
enum class WorkoutDay {
    /**
     * Matching is exact, so Moshi's enum adapter rejects "Monday" with a JsonDataException.
     */
    @Json(name = "monday")
    MONDAY,

    @Json(name = "tuesday")
    TUESDAY,

    @Json(name = "wednesday")
    WEDNESDAY,

    @Json(name = "thursday")
    THURSDAY,

    @Json(name = "friday")
    FRIDAY,

    @Json(name = "saturday")
    SATURDAY,

    @Json(name = "sunday")
    SUNDAY,
    ;

    /** The day of the week of the same name. */
    fun toEntityWorkoutDay(): java.time.DayOfWeek = java.time.DayOfWeek.valueOf(name)
}
