/*
 * Builds an Observer that moves the pager, with animation, to an emitted Int position. It ignores
 * negative positions, the page already shown, and positions at or beyond the item count. When
 * there is no adapter the count is 0, so every move is skipped.
 */
package app.liveview

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment

fun <T> LiveViewFragment.PagePositionObserver() = Observer<T> { o ->
    val position = o as Int
    if (position >= 0 && position != requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem) {
        val itemCount = requireView().findViewById<ViewPager2>(R.id.viewPager).adapter?.itemCount ?: 0
        if (itemCount > position) {
            requireView().findViewById<ViewPager2>(R.id.viewPager)
                .setCurrentItem(position, true)
        }
    }
}
