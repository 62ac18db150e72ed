/*
 * Compares an old and a new list of avoid-food categories for DiffUtil. Rows count as the same
 * item when their category names match, and as unchanged only when the whole entries are equal.
 */
package mealplans.onboarding.avoidfood

import androidx.recyclerview.widget.DiffUtil
import app.food.avoidance.AvoidFoodCategory

internal class FoodListDiffCallback(
    private val oldItems: List<AvoidFoodCategory>,
    private val newItems: List<AvoidFoodCategory>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].category.name == newItems[newItemPosition].category.name
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }
}
