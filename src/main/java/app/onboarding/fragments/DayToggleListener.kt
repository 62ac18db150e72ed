/*
 * Toggles a weekday button's activated state on each click and reports the new state to the
 * fragment's view model as a selected or deselected workout day.
 */
package app.onboarding.fragments

import android.view.View
import android.widget.TextView
import java.time.DayOfWeek

class DayToggleListener(
    private val button: TextView,
    private val day: DayOfWeek,
    private val fragment: WorkoutDaysFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The flag is flipped first, so the branch below acts on the state after this click.
        button.isActivated = !button.isActivated
        if (button.isActivated) {
            fragment.viewModel.selectWorkoutDay(day)
        } else {
            fragment.viewModel.deselectWorkoutDay(day)
        }
    }
}
