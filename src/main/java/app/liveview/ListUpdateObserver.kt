/*
 * Builds an Observer that takes a WorkoutPlan and hands its items to the pager adapter. It then
 * refreshes the pager, restores the view model's current position and, when the fragment is new,
 * records the workout start.
 */
package app.liveview

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment
import workout.overview.WorkoutPlan as LiveViewListModel
import timber.log.Timber

fun <T> LiveViewFragment.ListUpdateObserver(savedInstanceState: Bundle?) = Observer<T> { o ->
    val model = o as LiveViewListModel
    (requireView().findViewById<ViewPager2>(R.id.viewPager).adapter as? LiveViewPagerAdapter)?.let {
        // When the adapter is missing or of another type, the safe cast skips this assignment, but
        // the refresh below still runs.
        it.items = model.items
    }
    requireView().findViewById<ViewPager2>(R.id.viewPager).adapter?.notifyDataSetChanged()
    viewModel.currentPosition.value?.let { position ->
        requireView().findViewById<ViewPager2>(R.id.viewPager)
            .setCurrentItem(position, true)
    }
    // A null bundle means the fragment was not restored from saved state, so a recreated fragment
    // does not track the start again.
    if (savedInstanceState == null) {
        viewModel.workoutListModel.value?.run {
            viewModel.metrics.trackWorkoutStart(this, viewModel.getWorkoutInfo())
        } ?: Timber.e("WorkoutListModel was null. Not tracking.")
    }
}
