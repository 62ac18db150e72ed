/*
 * Any button on the dialog sends FinishWorkout to the fragment's view model, whatever the which
 * value.
 */
package app.ui.workouts.details

import android.content.DialogInterface
import com.dormevan.thirtydayfitness.ui.workouts.details.WorkoutDetailsFragment

class WorkoutDialogClickListener(private val fragment: WorkoutDetailsFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.send(WorkoutDetailsViewModel.WorkoutDetailsEvent.FinishWorkout)
    }
}
