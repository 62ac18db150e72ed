/*
 * Declares four recipe-row callbacks, each carrying the day meal id and recipe id; the today
 * fragment implements them by sending matching events to its view model.
 */
package app.mealplans.today

import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

/**
 * Interface for handling clicks on meal plan items.
 */
interface MealPlanClickListener {
    fun onRecipeResetRequested(dayMealId: DayMealId, recipeId: RecipeId)

    fun onRecipeCompleted(dayMealId: DayMealId, recipeId: RecipeId)

    fun onRecipeClicked(dayMealId: DayMealId, recipeId: RecipeId)

    fun onRecipeChangeRequested(dayMealId: DayMealId, recipeId: RecipeId)
}
