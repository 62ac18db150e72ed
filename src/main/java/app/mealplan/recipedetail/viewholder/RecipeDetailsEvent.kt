/*
 * Lists the user actions and load requests the recipe detail screen reports, as a sealed class so
 * that handlers can match every case exhaustively. Actions that carry no data are singleton
 * objects, while recipe clicks and load requests hold their arguments.
 */
package app.mealplan.recipedetail.viewholder

import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions

sealed class RecipeDetailsEvent {
   data class AlternativeRecipeClicked(val recipe: Recipe) : RecipeDetailsEvent()
   object SendFeedbackClicked : RecipeDetailsEvent()
   object BackClicked : RecipeDetailsEvent()
   data class LoadRecipeDetails(val options: RecipeDetailsLoadOptions, val trigger: RecipeDetailsTrigger) : RecipeDetailsEvent()
   object ShareClicked : RecipeDetailsEvent()
   object RetryClicked : RecipeDetailsEvent()
}
