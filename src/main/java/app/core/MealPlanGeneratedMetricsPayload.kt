/*
 * Holds the diet id, variety level, avoided category ids and daily meal choices.
 */
package app.core

import app.workout.entity.MealSelection
import app.workout.entity.RepetitionLevel

data class MealPlanGeneratedMetricsPayload(
    val dietId: String,
    val mealPlanVariety: RepetitionLevel,
    val avoidedCategoriesIds: Set<String>,
    val dailyMealsChoices: MealSelection,
)
