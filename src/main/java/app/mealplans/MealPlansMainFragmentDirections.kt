/*
 * Builds the navigation actions that leave the meal plans main screen: each factory wraps its
 * arguments in an action object and passes null as that object's last constructor argument.
 */
package app.mealplans

import app.feature.workout.session.ActionMealPlansMainToRecipeDetails
import app.feature.workout.session.ActionMealPlansMainToReplaceRecipeBottomSheet
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions

/**
 * Directions from the meal plans main screen (mealPlansMain in the meal_plans graph).
 */
object MealPlansMainFragmentDirections {
    /**
     * Opens a recipe's details, given how to load the recipe and what triggered the opening.
     */
    fun actionMealPlansMainToRecipeDetails(
        openActions: RecipeDetailsLoadOptions,
        trigger: RecipeDetailsTrigger
    ) = ActionMealPlansMainToRecipeDetails(openActions, trigger, null)

    /**
     * Opens the sheet that swaps the recipe of the given day meal.
     */
    fun actionMealPlansMainToReplaceRecipeBottomSheet(dayMealId: DayMealId) =
        ActionMealPlansMainToReplaceRecipeBottomSheet(dayMealId, null)
}
