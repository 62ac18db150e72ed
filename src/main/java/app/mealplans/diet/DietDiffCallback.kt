/*
 * Compares two diet-and-selection lists for DiffUtil. Rows match by dietId, and a matched row
 * counts as unchanged when its selection flag is equal, so edits to the name or description alone
 * cause no rebind.
 */
package app.mealplans.diet

import androidx.recyclerview.widget.DiffUtil
import app.workout.entity.DietEntity

class DietDiffCallback(
    private val oldList: List<Pair<DietEntity, Boolean>>,
    private val newList: List<Pair<DietEntity, Boolean>>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].first.dietId == newList[newItemPosition].first.dietId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].second == newList[newItemPosition].second
}
