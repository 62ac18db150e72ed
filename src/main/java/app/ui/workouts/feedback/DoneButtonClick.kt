/*
 * Performs a click on the feedback screen's done button, reaching the fragment through
 * DelayedDoneClick's callback; any IllegalStateException raised on the way is logged instead of
 * propagating.
 */
package app.ui.workouts.feedback

import android.widget.Button
import com.dormevan.thirtydayfitness.R
import timber.log.Timber

class DoneButtonClick(
     val fragment: DelayedDoneClick,
) : () -> Unit {

    override fun invoke() {
        try {
            // A missing view or button skips the click.
            fragment.fragment.feedbackFragment.view
                ?.findViewById<Button>(R.id.workoutDone)?.performClick()
        } catch (exception: IllegalStateException) {
            Timber.e(exception)
        }
    }
}
