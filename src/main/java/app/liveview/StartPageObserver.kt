/*
 * Builds an Observer that, on an Event carrying true, jumps without animation to the first
 * START_WORKOUT item. It updates the view model's position before moving the pager.
 */
package app.liveview

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment
import workout.overview.WorkoutPlan as LiveViewListModel

fun <T> LiveViewFragment.StartPageObserver() = Observer<T> { o ->
    (o as Event<Boolean>).contentIfNotHandled?.let { extraOutput ->
        if (extraOutput == true) {
            // indexOfFirst gives -1 when no item matches, and that -1 is still passed on; only a
            // null plan skips the jump.
            val index = viewModel.workoutListModel.value?.items?.indexOfFirst {
                it.type == LiveViewListModel.ItemType.START_WORKOUT
            }
            index?.let {
                viewModel.onPositionChanged(it)
                requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(it, false)
            }
        }
    }
}
