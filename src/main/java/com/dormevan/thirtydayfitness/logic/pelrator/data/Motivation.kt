/*
 * Lists the motivations a profile can give, read from snake_case JSON strings and converted to the
 * app's onboarding motivation by constant name.
 */
package com.dormevan.thirtydayfitness.logic.pelrator.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
enum class Motivation {
    @Json(name = "feeling_confident")
    FEELING_CONFIDENT,

    @Json(name = "looking_amazing")
    LOOKING_AMAZING,

    @Json(name = "being_ready_for_summer")
    BEING_READY_FOR_SUMMER,

    @Json(name = "being_active")
    BEING_ACTIVE,

    @Json(name = "being_noticed")
    BEING_NOTICED,

    @Json(name = "gaining_muscle")
    GAINING_MUSCLE
    /**
     * valueOf throws IllegalArgumentException if the onboarding enum lacks a constant with this
     * exact name.
     */
    ;

    /** The app's motivation of the same name. */
    fun toEntityPrimaryMotivation(): app.onboarding.Motivation = app.onboarding.Motivation.valueOf(name)
}
