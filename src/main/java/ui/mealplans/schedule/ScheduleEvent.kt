/*
 * Lists the user actions the schedule screen sends to MealPlansScheduleViewModel.send, whose when
 * has a branch for every subtype. Four meal actions carry a day-and-meal id plus a recipe id,
 * BackToTodayClicked carries nothing, and OnScheduleItemScrolled carries a meal time and date used
 * only for analytics.
 */
package ui.mealplans.schedule

import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.MealTimes
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import java.time.LocalDate

sealed class ScheduleEvent {
    data class OnRecipeClicked(
        val id: DayMealId,
        val recipeId: RecipeId
    ) : ScheduleEvent()

    data class OnReplaceRecipeClicked(
        val id: DayMealId,
        val recipeId: RecipeId
    ) : ScheduleEvent()

    data class OnCompletionClicked(
        val id: DayMealId,
        val recipeId: RecipeId
    ) : ScheduleEvent()

    data class OnResetClicked(
        val id: DayMealId,
        val recipeId: RecipeId
    ) : ScheduleEvent()

    object BackToTodayClicked : ScheduleEvent()

    data class OnScheduleItemScrolled(
        val mealType: MealTimes,
        val date: LocalDate
    ) : ScheduleEvent()
}
