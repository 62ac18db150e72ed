/*
 * Holds an ingredient row view and the click callback invoked by binding.
 */
package app.mealplans.cookbook.filters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class IngredientViewHolder(
    val containerView: View,
    val onItemClicked: (FiltersIngredientsUiItem) -> Unit
) : RecyclerView.ViewHolder(containerView)
