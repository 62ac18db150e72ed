package app.workout.entity

import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import java.util.Date

/**
 * Durations and wasCompletedFromLive are val, the rest var. Changing a var changes hashCode, so
 * avoid it while the entity sits in a hash set or map key.
 */
data class CompletedWorkoutInfoEntity (
        var workoutId: String,
        var warmupId: String?,
        var cooldownId: String?,
        var workoutSource: WorkoutSource2,
        var skippedWarmup: Boolean,
        var skippedCooldown: Boolean,
        val workoutDuration: Int,
        val warmupDuration: Int,
        val cooldownDuration: Int,
        val wasCompletedFromLive: Boolean,
        var repetitions: Int,
        var calories: Int,
        var date: Date,
        var userFitnessLevel: FitnessLevel,
        var challengeId: String?,
        var challengeLevel: Int?,
        var challengeDay: Int?,
        var planWeekNumber: Int?,
        var planScheduledWorkoutId: String?,
        var replacedWarmupExercises: String?,
        var replacedWorkoutExercises: String?,
        var replacedCooldownExercises: String?
) {
    /**
     * An empty companion lets extensions be declared on CompletedWorkoutInfoEntity.Companion.
     */
    companion object
}
