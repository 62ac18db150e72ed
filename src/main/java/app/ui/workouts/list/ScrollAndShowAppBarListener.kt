/*
 * On a click, smoothly scrolls the workout list to its first item and expands the app bar with
 * animation.
 */
package app.ui.workouts.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.workouts.WorkoutsFragment
import com.google.android.material.appbar.AppBarLayout

class ScrollAndShowAppBarListener(
    private val fragment: WorkoutsFragment
) : View.OnClickListener {

    /**
     * Both views are cast without a null check, so the fragment's views must exist when the click
     * arrives.
     */
    override fun onClick(v: View) {
        (fragment.findCachedViewById(R.id.workoutList) as RecyclerView)
            .smoothScrollToPosition(0)

        (fragment.findCachedViewById(R.id.appBar) as AppBarLayout)
            .setExpanded(true, true)
    }
}
