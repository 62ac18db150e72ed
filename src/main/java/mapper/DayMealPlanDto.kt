/*
 * One date's plan, with a nullable recipe for each of four meal slots.
 */
package mapper

import java.time.LocalDate

data class DayMealPlanDto(
    val scheduledAt: LocalDate,
    val breakfast: RecipeDto?,
    val lunch: RecipeDto?,
    val snack: RecipeDto?,
    val dinner: RecipeDto?
)
