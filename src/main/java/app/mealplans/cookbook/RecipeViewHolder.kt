/*
 * Holder for recipe rows, keeping the root view that binding searches for child views, plus the
 * click callback.
 */
package app.mealplans.cookbook

import android.view.View
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem

class RecipeViewHolder(
    val containerView: View,
    val onRecipeClicked: (CookbookRecipeUiListItem.CookbookRecipeUiEntity) -> Unit,
) : CookbookItemViewHolder(containerView)
