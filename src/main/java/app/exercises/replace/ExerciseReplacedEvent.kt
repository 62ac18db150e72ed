package app.exercises.replace

import app.core.AnalyticsTracker
import app.extensions.trackEvent
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutPhase
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExerciseOptions

/**
 * Tracks a confirmed exercise replacement, with the parameters of the `exercise_replaced_triggered` event
 * workout details sends when the replace sheet opens, and the new exercise as `workout_replaced` names it.
 */
fun AnalyticsTracker.exerciseReplaced(
    workoutInfo: WorkoutInfo,
    replaceExerciseOptions: ReplaceExerciseOptions,
    fitnessLevel: FitnessLevel,
    replacementExerciseId: String,
) {
    // The keys are sent as written. workout_phase uses lower-case names, and the fitness level is
    // sent by its id.
    analytics.trackEvent(
        type = "exercise_replaced",
        info = mapOf(
            "workout_identifier" to workoutInfo.workoutId,
            "original_exercise_identifier" to replaceExerciseOptions.exerciseId,
            "new_exercise_identifier" to replacementExerciseId,
            "warmup_identifier" to workoutInfo.warmupId,
            "cooldown_identifier" to workoutInfo.cooldownId,
            "workout_phase" to when (replaceExerciseOptions.workoutPhase) {
                // The when is exhaustive, so a new WorkoutPhase fails to compile until it has an
                // analytics name.
                WorkoutPhase.WARMUP -> "warmup"
                WorkoutPhase.COOLDOWN -> "cooldown"
                WorkoutPhase.WORKOUT -> "workout"
            },
            "user_fitness_level" to fitnessLevel.id
        )
    )
}
