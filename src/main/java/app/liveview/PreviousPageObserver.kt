/*
 * Builds an Observer that, on an Event carrying true, jumps without animation to the last plan
 * item.
 */
package app.liveview

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment

fun <T> LiveViewFragment.PreviousPageObserver() = Observer<T> { o ->
    (o as Event<Boolean>).contentIfNotHandled?.let { extraOutput ->
        if (extraOutput == true) {
            // With 6 items this gives 5. When there is no plan it gives -1.
            val lastItem = (viewModel.workoutListModel.value?.items?.size ?: 0) - 1
            // The view model's position is updated before the pager moves.
            viewModel.onPositionChanged(lastItem)
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(lastItem, false)
        }
    }
}
