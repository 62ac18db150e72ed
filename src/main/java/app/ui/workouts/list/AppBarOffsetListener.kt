/*
 * Fades the search field as the app bar collapses, and drops focus from the search text whenever
 * the bar moves. The previous offset is kept on the fragment, so each call compares against the
 * last call's offset and then stores its own.
 */
package app.ui.workouts.list

import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.workouts.WorkoutsFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.abs

class AppBarOffsetListener(
    private val fragment: WorkoutsFragment
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        // The offset runs from 0 when fully expanded down to minus the scroll range, so an offset
        // of -60 over a range of 120 gives 0.5 and an alpha of 0.5.
        val collapseProgress = abs(verticalOffset.toFloat() / appBar.totalScrollRange)

        (fragment.findCachedViewById(R.id.workouts_search_layout) as TextInputLayout?)
            ?.alpha = 1 - collapseProgress

        val scrollDelta = verticalOffset - fragment.appBarOffset

        if (scrollDelta != 0) {
            (fragment.findCachedViewById(R.id.workouts_search) as TextInputEditText?)
                ?.clearFocus()
        }

        // This must stay after the delta check, or the next call would compare the offset against
        // itself.
        fragment.appBarOffset = verticalOffset
    }
}
