/*
 * Smooth scroller that aligns a horizontally scrolled target with the start of the view.
 */
package ui.mealplans.schedule

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class SnapToEndSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference() = SNAP_TO_START
}
