/*
 * Builds an Observer that moves the pager forward one page with animation when an unhandled Event
 * carrying true arrives. A handled event or false does nothing, and a missing pager only logs an
 * error.
 */
package app.liveview

import timber.log.Timber

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment

fun <T> LiveViewFragment.NextPageObserver() = Observer<T> { o ->
    (o as Event<Boolean>).contentIfNotHandled?.let { extraOutput ->
        if (extraOutput == true && view?.findViewById<ViewPager2>(R.id.viewPager) != null) {
            val curr = requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem + 1
            val itemCount = requireView().findViewById<ViewPager2>(R.id.viewPager).adapter?.itemCount ?: 0
            // The cap compares against itemCount, not itemCount - 1. With 5 pages, moving from
            // page 2 gives curr 3, which is left as is.
            val safeNext = if (curr > itemCount) itemCount else curr
            requireView().findViewById<ViewPager2>(R.id.viewPager)
                .setCurrentItem(safeNext, true)
        }
        if (view?.findViewById<ViewPager2>(R.id.viewPager) == null) {
            Timber.e("ViewPager is null.")
        }
    }
}
