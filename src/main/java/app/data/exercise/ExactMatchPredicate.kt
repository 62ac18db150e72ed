/*
 * Accepts a workout when the companion's matchesWorkout check passes and its duration fits the
 * target window.
 */
package app.data.exercise

import app.workout.entity.WorkoutFocus
import app.workout2.Workout
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel

internal class ExactMatchPredicate(private val companion: WeekPlanGenerator.Companion) {
    operator fun invoke(
        workout: Workout,
        focus: WorkoutFocus,
        userLevel: FitnessLevel,
        targetMinutes: Int,
    ): Boolean {
        // Inclusive window: a target of 30 gives 20..40, and a duration of 2459 divides down to
        // 40, which passes.
        val approximateDuration = targetMinutes - 10..targetMinutes + 10
        return companion.matchesWorkout(workout, focus, userLevel) && (workout.duration / 60 in approximateDuration)
    }
}
