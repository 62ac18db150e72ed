package app.di

import androidx.annotation.StringRes
import app.workout.entity.RepetitionLevel
import com.dormevan.thirtydayfitness.R

/** The name a variety (repetition level) is shown under, in the onboarding summary and the meal-plan settings. */
enum class VarietyDescription(@StringRes val resId: Int) {
    LOW(R.string.meal_plan_variety_low),
    MEDIUM(R.string.meal_plan_variety_medium),
    HIGH(R.string.meal_plan_variety_high),
}

/**
 * Maps one-to-one by name. It is exhaustive, so a new RepetitionLevel needs its own entry and
 * string first.
 */
fun RepetitionLevel.toVarietyDescription(): VarietyDescription = when (this) {
    RepetitionLevel.LOW -> VarietyDescription.LOW
    RepetitionLevel.MEDIUM -> VarietyDescription.MEDIUM
    RepetitionLevel.HIGH -> VarietyDescription.HIGH
}
