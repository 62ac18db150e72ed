/*
 * Handles the workout-day picker's confirm button. Each selectable day is paired with the entry at
 * the same index in selectedDays, so that array needs an entry for every day. The ticked days go
 * to the fragment's view model.
 */
package app.plan.settings

import android.content.DialogInterface
import app.logging.LogHub
import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsFragment

class WorkoutDaysSaveListener(
    private val fragment: FitnessPlanSettingsFragment,
    private val weekDays: WorkoutDaysState,
    private val selectedDays: BooleanArray,
    dayNames: Array<String>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // keep only the days whose checkbox is selected
        val workoutDays = weekDays.selectableDays.filterIndexed { index, _ ->
            selectedDays[index]
        }
        // An empty selection is only logged, so the edited days stay as they were.
        if (workoutDays.isNotEmpty()) {
            fragment.apply { viewModel.setNewWorkoutDays(workoutDays) }
        } else {
            LogHub.d("Workout Days are empty, skipping save")
        }
    }
}
