/*
 * Turns a nullable WorkoutInfo into a non-null one: null throws IllegalStateException naming the
 * source, and a present value is returned unchanged, so callers past this point can rely on having
 * one.
 */
package app.workouts.repository

import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource

internal class SelectedWorkoutInfoCheck(
    private val source: WorkoutSource
) : Function1<WorkoutInfo?, WorkoutInfo> {

    override fun invoke(workoutInfo: WorkoutInfo?): WorkoutInfo {
        if (workoutInfo == null) {
            throw IllegalStateException("selectedWorkoutInfo called with no selected WorkoutInfo for source $source")
        }
        return workoutInfo
    }
}
