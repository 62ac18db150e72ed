/*
 * Immutable meal entry: DayMealId, MealTimes title, Recipe and completion flag; copy() changes
 * completion without mutating.
 */
package app.mealplan.model

import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.MealTimes
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe

data class Meal(
    val id: DayMealId,
    val title: MealTimes,
    val recipe: Recipe,
    val isCompleted: Boolean
)
