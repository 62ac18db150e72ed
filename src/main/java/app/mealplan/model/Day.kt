/*
 * Pairs a LocalDate with an ordered list of Meal values.
 */
package app.mealplan.model

import java.time.LocalDate

data class Day(
    val date: LocalDate,
    val meals: List<Meal>
)
