/*
 * Tells ListAdapter how to match rows between two lists. Headers match each other, recipe rows
 * match by recipe id, and rows of different kinds never match, so a kind change is handled as a
 * removal plus an insertion.
 */
package app.mealplans.replace

import androidx.recyclerview.widget.DiffUtil
import com.dormevan.thirtydayfitness.ui.mealplans.replace.ReplaceRecipesListItem

class ReplaceRecipesDiffCallback : DiffUtil.ItemCallback<ReplaceRecipesListItem>() {
    override fun areItemsTheSame(
        oldItem: ReplaceRecipesListItem,
        newItem: ReplaceRecipesListItem
    ) = when {
        oldItem is ReplaceRecipesListItem.AlternativeRecipesHeader &&
                newItem is ReplaceRecipesListItem.AlternativeRecipesHeader -> true
        oldItem is ReplaceRecipesListItem.RecipeListItem &&
                newItem is ReplaceRecipesListItem.RecipeListItem -> {
            // Rows with the same recipe id count as the same row even if other fields differ.
            // areContentsTheSame then decides whether that row is rebound.
            oldItem.recipe.id == newItem.recipe.id
        }
        else -> false
    }

    override fun areContentsTheSame(
        oldItem: ReplaceRecipesListItem,
        newItem: ReplaceRecipesListItem
    ) = when {
        oldItem is ReplaceRecipesListItem.AlternativeRecipesHeader &&
                newItem is ReplaceRecipesListItem.AlternativeRecipesHeader -> {
            // Contents are compared with the items' own equals. When it returns false for rows
            // that already match, the row is rebound in place rather than removed and reinserted.
            oldItem == newItem
        }
        oldItem is ReplaceRecipesListItem.RecipeListItem &&
                newItem is ReplaceRecipesListItem.RecipeListItem -> {
            oldItem == newItem
        }
        else -> false
    }
}
