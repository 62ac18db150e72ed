/*
 * Feeds DiffUtil two snapshots of screen items. Identity is plain equality, and every matched pair
 * counts as unchanged, so the diff produces only inserts, removals and moves, never change
 * notifications.
 */
package app.ui.workouts.list

import androidx.recyclerview.widget.DiffUtil
import com.dormevan.thirtydayfitness.ui.workouts.WorkoutsFragment

class WorkoutsDiffCallback(
    private val oldItems: List<WorkoutsFragment.Item>,
    private val newItems: List<WorkoutsFragment.Item>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size

    // Items that are equal never need a content update
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Equality comes from Item's own equals, so two distinct but equal items are treated as
        // the same row.
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // There is never a partial payload, because contents are never reported as changed.
        return null
    }
}
