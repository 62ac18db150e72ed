/*
 * Shifts each ViewPager2 page along the pager's orientation in proportion to its position, which
 * gives a parallax offset.
 */
package app.args

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class ParallaxPageTransformer(
    private val offsetPx: Int
) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val recyclerView = page.parent
        val viewPager = recyclerView.parent

        check(recyclerView is RecyclerView && viewPager is ViewPager2) {
            "Expected the page view to be managed by a ViewPager2 instance."
        }

        // For offsetPx 100, a page at position 0.5 moves by -50 pixels, and the centered page at 0
        // stays in place.
        val offset = -offsetPx * position

        when (viewPager.orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> {
                page.translationX = offset
            }
            else -> {
                page.translationY = offset
            }
        }
    }
}
