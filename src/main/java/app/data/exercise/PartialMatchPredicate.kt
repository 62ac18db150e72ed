/*
 * Accepts a workout whenever the companion's matchesWorkout check passes for the focus and level,
 * with no check on target minutes or duration.
 */
package app.data.exercise

import app.workout.entity.WorkoutFocus
import app.workout2.Workout
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel

internal class PartialMatchPredicate(private val companion: WeekPlanGenerator.Companion) {
    operator fun invoke(
        workout: Workout,
        focus: WorkoutFocus,
        userLevel: FitnessLevel,
        targetMinutes: Int
    ): Boolean {
        return companion.matchesWorkout(workout, focus, userLevel)
    }
}
