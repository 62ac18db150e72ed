/*
 * Builds the replace list's UI state: the current recipe's row first, then the alternatives
 * header, then one row per alternative, with every row mapped using the selected id.
 */
package app.mealplans.replace

import app.di.toReplaceRecipeListItem
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import com.dormevan.thirtydayfitness.ui.mealplans.replace.ReplaceRecipesListItem

object ReplaceRecipeStateBuilder {
    fun build(
        selectedRecipeId: RecipeId,
        recipeToReplace: Recipe,
        alternativeRecipes: List<Recipe>
    ): ReplaceRecipeUiState {
        val recipeListItem = recipeToReplace.toReplaceRecipeListItem(selectedRecipeId)
        // The done button is enabled exactly when the current recipe's own row is not checked.
        val isDoneButtonEnabled = !recipeListItem.isChecked
        val items = buildList {
            add(recipeListItem)
            add(ReplaceRecipesListItem.AlternativeRecipesHeader)
            alternativeRecipes
                .map { it.toReplaceRecipeListItem(selectedRecipeId) }
                .forEach { add(it) }
        }
        return ReplaceRecipeUiState(
            isDoneButtonEnabled = isDoneButtonEnabled,
            listItems = items
        )
    }
}
