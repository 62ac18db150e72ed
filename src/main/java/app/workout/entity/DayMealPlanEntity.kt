package app.workout.entity

import java.time.LocalDate

/**
 * Any meal slot may be null; scheduledAt carries no time or zone.
 */
data class DayMealPlanEntity(
    val scheduledAt: LocalDate,
    val breakfast: ScheduledRecipe?,
    val lunch: ScheduledRecipe?,
    val snack: ScheduledRecipe?,
    val dinner: ScheduledRecipe?
)
