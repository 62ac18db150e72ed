/*
 * Builds the three ways out of the workout details screen as NavDirections. Each carries its
 * action id and, where the target needs one, an arguments bundle.
 */
package app.ui.workouts.details

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.di.ActionWorkoutToExerciseDetails
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExerciseOptions

/** The actions leaving the workout details screen. */
object WorkoutDetailsFragmentDirections {
    fun actionExerciseDetails(loadOptions: ExerciseDetailsLoadOptions): NavDirections =
        ActionWorkoutToExerciseDetails(loadOptions, null)

    /**
     * Carries only the action id, with no arguments.
     */
    fun actionWorkoutDetailsBackToPlanMain(): NavDirections =
        ActionOnlyNavDirections(R.id.action_workoutDetails_backToPlanMain)

    fun actionWorkoutDetailsToReplaceExerciseBottomSheet(options: ReplaceExerciseOptions): NavDirections =
        object : NavDirections {
            override fun getActionId() = R.id.action_workoutDetails_to_replaceExerciseBottomSheet
            // bundleOf picks the put method from the options' runtime type and throws for a type a
            // Bundle cannot hold. A new bundle is built on each call.
            override fun getArguments() = bundleOf("replaceExerciseOptions" to options)
        }
}
