/*
 * Turns each emitted workout list into the adapter's rows, diffs them against the current rows,
 * dispatches the changes, then replaces the adapter's list. The toolbar is updated on every
 * emission, even when no adapter is attached.
 */
package app.ui.workouts.list

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.workout2.Workout
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.workouts.WorkoutsFragment

class WorkoutsObserver<T>(
    private val fragment: WorkoutsFragment
) : Observer<T> {

    override fun onChanged(t: T) {
        // The cast is unchecked, so this observer must only be registered on a source of workout
        // lists.
        val items = t as List<Workout>

        val workoutList = fragment.findCachedViewById(R.id.workoutList) as RecyclerView
        // With no WorkoutAdapter attached, the row update is skipped and only the toolbar update
        // runs.
        val adapter = workoutList.adapter as? WorkoutsFragment.WorkoutAdapter

        if (adapter != null) {
            val newItems: List<WorkoutsFragment.Item> = items.map { WorkoutsFragment.Item.Workout(it) }

            // The view model writes this flag from the purchase updates on every search emission.
            val isInitialLoad = fragment.viewModel.initialLoad

            val oldCount = adapter.items.size
            val updated = newItems.toMutableList()
            // With three workouts and the flag false, the rows become Favorites, Monetization, W1,
            // W2, W3. With no workouts and the flag true, they become Favorites, NoElements.
            updated.add(0, WorkoutsFragment.Item.Favorites)
            if (!isInitialLoad) {
                updated.add(1, WorkoutsFragment.Item.Monetization)
            }
            if (newItems.isEmpty()) {
                updated.add(WorkoutsFragment.Item.NoElements)
            }
            // The diff reads adapter.items, so the list must be replaced only after it is
            // calculated.
            val result = DiffUtil.calculateDiff(WorkoutsDiffCallback(adapter.items, updated), true)
            result.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
            adapter.items.clear()
            adapter.items.addAll(updated)
            // A first fill from 0 rows, or a list of the same size, does not scroll. Going from 5
            // rows to 2 scrolls to the top.
            val hasListChanged = oldCount != 0 && oldCount != adapter.items.size
            if (hasListChanged) {
                workoutList.scrollToPosition(0)
            }
        }

        fragment.updateToolbar(items)
    }
}
