/*
 * Records one completed workout session as a Room row, including its optional warmup and cooldown,
 * the duration of each part, calories, the user's fitness level, and optional challenge or plan
 * context. The replaced exercise columns store nullable strings for each of the three parts.
 */
package app.workout.entity

import androidx.room.Entity
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import java.util.Date

/**
 * The composite key lets a workout appear many times, once per distinct date value; a second row
 * with the same workoutId and date clashes with the key.
 */
@Entity(tableName = "completed_workout_info_table", primaryKeys = ["workoutId", "date"])
data class CompletedWorkoutInfoEntity (
        @JvmField var workoutId: String,
        @JvmField var warmupId: String?,
        @JvmField var cooldownId: String?,
        @JvmField var workoutSource: WorkoutSource2,
        @JvmField var skippedWarmup: Boolean,
        @JvmField var skippedCooldown: Boolean,
        @JvmField val workoutDuration: Int,
        @JvmField val warmupDuration: Int,
        @JvmField val cooldownDuration: Int,
        @JvmField val wasCompletedFromLive: Boolean,
        @JvmField var repetitions: Int,
        @JvmField var calories: Int,
        @JvmField var date: Date,
        @JvmField var userFitnessLevel: FitnessLevel,
        @JvmField var challengeId: String?,
        @JvmField var challengeLevel: Int?,
        @JvmField var challengeDay: Int?,
        @JvmField var planWeekNumber: Int?,
        @JvmField var planScheduledWorkoutId: String?,
        @JvmField var replacedWarmupExercises: String?,
        @JvmField var replacedWorkoutExercises: String?,
        @JvmField var replacedCooldownExercises: String?
) {
    /**
     * An empty companion lets extension functions be called on the class name itself.
     */
    companion object
}
