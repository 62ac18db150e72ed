/*
 * Lists the actions the replace-recipe bottom sheet reports: three clicks that carry no data, as
 * singletons, and two recipe clicks that carry the recipe id.
 */
package app.mealplans.replace

import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

sealed class ReplaceRecipeBottomSheetEvent {
    object CloseClicked : ReplaceRecipeBottomSheetEvent()
    object BackClicked : ReplaceRecipeBottomSheetEvent()
    object RetryClicked : ReplaceRecipeBottomSheetEvent()

    data class OnRecipeClicked(val recipeId: RecipeId) : ReplaceRecipeBottomSheetEvent()
    data class OnRecipeCheckClicked(val recipeId: RecipeId) : ReplaceRecipeBottomSheetEvent()
}
