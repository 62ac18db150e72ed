/*
 * Closed set of schedule row kinds: a date, a title, or a meal with its recipe details and
 * completion flags.
 */
package app.mealplans.schedule.model

import android.net.Uri
import app.mealplan.model.Calories
import app.mealplan.model.Minute
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import java.time.LocalDate

sealed class ScheduleRow {
    data class DateItem(val date: LocalDate) : ScheduleRow()
    data class TitleItem(val title: StringResource) : ScheduleRow()
    /**
     * Equality spans all fields, so ScheduleDiffCallback sees any field change, e.g.
     * isRecipeCompleted, as new contents.
     */
    data class MealItem(
        val id: DayMealId,
        val recipeId: RecipeId,
        val image: Uri,
        val recipeTitle: String,
        val preparationTime: Minute,
        val caloriesAmount: Calories,
        val isRecipeCompleted: Boolean,
        val isCompleteButtonVisible: Boolean,
    ) : ScheduleRow()
}
