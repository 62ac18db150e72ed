/*
 * Rebuilds the workout details screen's required WorkoutSource from a navigation Bundle, refusing
 * a missing or null value.
 */
package app.ui.workouts.details

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource

/** The workout details screen's navigation argument, read from the bundle under "workoutSource". */
data class WorkoutDetailsFragmentArgs(val workoutSource: WorkoutSource) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WorkoutDetailsFragmentArgs {
            // Set first so the Parcelable can be rebuilt with this app's classes.
            bundle.classLoader = WorkoutDetailsFragmentArgs::class.java.classLoader
            val source = bundle.getParcelable<WorkoutSource>("workoutSource")
                ?: throw IllegalArgumentException("Required argument \"workoutSource\" is missing")
            return WorkoutDetailsFragmentArgs(source)
        }
    }
}
