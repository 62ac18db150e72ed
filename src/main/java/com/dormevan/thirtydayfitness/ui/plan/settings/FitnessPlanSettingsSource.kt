/*
 * Identifies where the plan settings screen was opened from, and its id is sent as the analytics
 * trigger.
 */
package com.dormevan.thirtydayfitness.ui.plan.settings

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
@Keep
enum class FitnessPlanSettingsSource(val id: String) {
    PLAN("plan"),
    PROFILE("profile");

    companion object
}
