/*
 * When invoked as a no-argument function, it hands startCountDownTimer the value 500 and a
 * DoneButtonClick that reaches the feedback fragment back through this object.
 */
package app.ui.workouts.feedback

import app.di.startCountDownTimer
import com.dormevan.thirtydayfitness.ui.liveview.workoutfeedback.WorkoutFeedbackFragment

class DelayedDoneClick(
     val fragment: WorkoutFeedbackFragment.FeedbackCallback,
) : () -> Unit {

    override fun invoke() {
        startCountDownTimer(500L, DoneButtonClick(this))
    }
}
