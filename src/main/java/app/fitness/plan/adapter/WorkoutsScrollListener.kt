/*
 * Keeps the selected day in step with manual scrolling of the workouts list. Each scroll selects
 * the date at the first fully visible row. Once the last row is fully visible, it selects the row
 * before it instead. Events are ignored while the fragment's auto-scroll flag is set.
 */
package app.fitness.plan.adapter

import androidx.recyclerview.widget.RecyclerView
import com.dormevan.thirtydayfitness.ui.plan.day.FitnessPlanWeekFragment

class WorkoutsScrollListener(private val fragment: FitnessPlanWeekFragment) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        // While the flag is set, scrolling doesn't change the selection, so a scroll the code
        // starts itself doesn't pick dates on the way.
        if (fragment.isAutoScrolling) return

        val workoutsLayoutManager = fragment.workoutsLayoutManager
        val firstVisibleItemPosition = workoutsLayoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisibleItemPosition = fragment.workoutsLayoutManager.findLastCompletelyVisibleItemPosition()
        // With 8 items, the last index is 7. If row 7 is fully visible, the date at row 6 is
        // selected.
        val endHasBeenReached = lastVisibleItemPosition == fragment.workoutsLayoutManager.itemCount - 1

        // at the end of the list, select the item before the last one
        if (endHasBeenReached) {
            fragment.viewModel.selectDateAt(lastVisibleItemPosition - 1)
        } else {
            firstVisibleItemPosition.let { fragment.viewModel.selectDateAt(it) }
        }
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // The only place the flag is cleared, once the list comes to rest.
                fragment.isAutoScrolling = false
            }
        }
    }
}
