/*
 * Holds the done button's enabled flag and the rows the list shows, in order.
 */
package app.mealplans.replace

import com.dormevan.thirtydayfitness.ui.mealplans.replace.ReplaceRecipesListItem

data class ReplaceRecipeUiState(
    val isDoneButtonEnabled: Boolean,
    val listItems: List<ReplaceRecipesListItem>
)
