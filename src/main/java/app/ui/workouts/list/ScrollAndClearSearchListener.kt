/*
 * On a click, this calls the workout list and the app bar with fixed arguments, then starts a
 * timer of 150 whose callback shows the keyboard on the search field.
 */
package app.ui.workouts.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.startCountDownTimer
import app.util.showKeyboard
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.workouts.WorkoutsFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText

class ScrollAndClearSearchListener(
    private val adapter: WorkoutsFragment.WorkoutAdapter
) : View.OnClickListener {

    override fun onClick(v: View) {
        (adapter.fragment.findCachedViewById(R.id.workoutList) as RecyclerView)
            .m0(0)

        (adapter.fragment.findCachedViewById(R.id.appBar) as AppBarLayout)
            .d(true, true, true)

        // The search field is looked up again only when the timer fires, so if it is gone by then,
        // nothing happens.
        startCountDownTimer(150, ClearSearchFocusAction())
    }

    /**
     * It is an inner class so that it reads the adapter's fragment at call time; despite its name,
     * it shows the keyboard.
     */
    private inner class ClearSearchFocusAction : () -> Unit {
        override fun invoke() {
            (adapter.fragment.findCachedViewById(R.id.workouts_search) as TextInputEditText?)
                ?.showKeyboard()
        }
    }
}
