/*
 * Names the two navigation outcomes of the recipe detail screen: opening another recipe with its
 * load options, or going back.
 */
package app.mealplan.recipedetail.viewholder

import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions

sealed class RecipeDetailsNavigation {
   data class NavigateToRecipeDetail(val recipeDetailsLoadOptions: RecipeDetailsLoadOptions) : RecipeDetailsNavigation()
   object NavigateBack : RecipeDetailsNavigation()
}
