package com.dormevan.thirtydayfitness.domain.workouts

import androidx.annotation.Keep
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * The info about a workout.
 *
 * Use it to store metadata about the workout currently executed and to keep track of the chosen
 * exercise replacements.
 */
@JsonClass(generateAdapter = false)
@Keep
sealed class WorkoutInfo {
    abstract val workoutId: String
    abstract val warmupId: String?
    abstract val cooldownId: String?
    val warmupIdIfNotSkipped: String?
        get() = if (skipWarmup) {
            null
        } else {
            warmupId
        }
    /**
     * Null whenever the cooldown is skipped, even though cooldownId is set.
     */
    val cooldownIdIfNotSkipped: String?
        get() = if (skipCooldown) {
            null
        } else {
            cooldownId
        }
    abstract val source: WorkoutSource
    abstract val skipWarmup: Boolean
    abstract val skipCooldown: Boolean
    /**
     * An index missing from the map keeps its exercise as it is; an empty map means nothing has
     * been replaced.
     */
    abstract val replacedWarmupExercises: Map<CircuitExerciseIndex, String>
    abstract val replacedWorkoutExercises: Map<CircuitExerciseIndex, String>
    abstract val replacedCooldownExercises: Map<CircuitExerciseIndex, String>

    /**
     * Returns a new info of the same subclass with one more replacement; this instance is not
     * changed. Replacing an index that is already in the map overwrites the earlier choice, so
     * each index holds at most one replacement. The `when` must cover every subclass, so a new
     * subclass needs a branch here and in the two methods below.
     */
    fun byReplacingWarmupExercise(
        circuitExerciseIndex: CircuitExerciseIndex,
        exerciseId: String,
    ): WorkoutInfo = when (val info = this) {
        is Current -> info.copy(replacedWarmupExercises = replacedWarmupExercises + (circuitExerciseIndex to exerciseId))
        is Completed -> info.copy(replacedWarmupExercises = replacedWarmupExercises + (circuitExerciseIndex to exerciseId))
    }

    /**
     * Same rules as the warmup variant, applied to the main workout exercises only.
     */
    fun byReplacingWorkoutExercise(
        circuitExerciseIndex: CircuitExerciseIndex,
        exerciseId: String,
    ): WorkoutInfo = when (val info = this) {
        is Current -> info.copy(replacedWorkoutExercises = replacedWorkoutExercises + (circuitExerciseIndex to exerciseId))
        is Completed -> info.copy(replacedWorkoutExercises = replacedWorkoutExercises + (circuitExerciseIndex to exerciseId))
    }

    /**
     * Same rules as the warmup variant, applied to the cooldown exercises only.
     */
    fun byReplacingCooldownExercise(
        circuitExerciseIndex: CircuitExerciseIndex,
        exerciseId: String,
    ): WorkoutInfo = when (val info = this) {
        is Current -> info.copy(replacedCooldownExercises = replacedCooldownExercises + (circuitExerciseIndex to exerciseId))
        is Completed -> info.copy(replacedCooldownExercises = replacedCooldownExercises + (circuitExerciseIndex to exerciseId))
    }

    /**
     * The info about the current workout execution
     *
     * @property [workoutId] The current workout ID
     * @property [warmupId] The warmup ID
     * @property [cooldownId] The cooldown ID
     * @property [source] The place where the workout has been started from
     * @property [skipWarmup] Whether the user decided to skip the warmup
     * @property [skipCooldown] Whether the user decided to skip the cooldown
     * @property [replacedWarmupExercises] The map of the replaced warmup exercises, if the user
     * decided to replace some
     * @property [replacedWorkoutExercises] The map of the replaced workout exercises, if the user
     * decided to replace some
     * @property [replacedCooldownExercises] The map of the replaced cooldown exercises, if the user
     * decided to replace some
     *
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Current(
        override val source: WorkoutSource,
        override val workoutId: String,
        override val warmupId: String,
        override val cooldownId: String,
        override val skipWarmup: Boolean,
        override val skipCooldown: Boolean,
        override val replacedWarmupExercises: Map<CircuitExerciseIndex, String>,
        override val replacedWorkoutExercises: Map<CircuitExerciseIndex, String>,
        override val replacedCooldownExercises: Map<CircuitExerciseIndex, String>,
    ) : WorkoutInfo()

    /**
     * The info about the completed workout
     *
     * @property [workoutId] @see [WorkoutInfo.Current.workoutId]
     * @property [warmupId] @see [WorkoutInfo.Current.warmupId]
     * @property [cooldownId] @see [WorkoutInfo.Current.cooldownId]
     * @property [source] @see [WorkoutInfo.Current.source]
     * @property [skipWarmup] @see [WorkoutInfo.Current.skipWarmup]
     * @property [skipCooldown] @see [WorkoutInfo.Current.skipCooldown]
     * @property [replacedWarmupExercises] @see [WorkoutInfo.Current.replacedWarmupExercises]
     * @property [replacedWorkoutExercises] @see [WorkoutInfo.Current.replacedWorkoutExercises]
     * @property [replacedCooldownExercises] @see [WorkoutInfo.Current.replacedCooldownExercises]
     * @property [workoutDuration] the duration of the workout which has been completed
     * @property [warmupDuration] the duration of the warmup which has been completed
     * @property [cooldownDuration] the duration of the cooldown which has been completed
     * @property [wasCompletedFromLive] Whether the workout was completed from the live workouts or
     * not
     * @property [repetitions] The number of reps performed during the workout
     * @property [calories] The calories burnt during the workout
     * @property [date] The date when the workout has been completed
     * @property [userFitnessLevel] The user's fitness level at the moment when the workout has been
     * completed
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Completed(
        override val workoutId: String,
        override val warmupId: String,
        override val cooldownId: String,
        override val source: WorkoutSource,
        override val skipWarmup: Boolean,
        override val skipCooldown: Boolean,
        override val replacedWarmupExercises: Map<CircuitExerciseIndex, String>,
        override val replacedWorkoutExercises: Map<CircuitExerciseIndex, String>,
        override val replacedCooldownExercises: Map<CircuitExerciseIndex, String>,
        val workoutDuration: Int,
        val warmupDuration: Int,
        val cooldownDuration: Int,
        val wasCompletedFromLive: Boolean,
        val repetitions: Int,
        val calories: Int,
        val date: Date,
        val userFitnessLevel: FitnessLevel,
    ) : WorkoutInfo() {
        /**
         * Total time counted for the workout: skipped parts add nothing even if their stored
         * duration is non-zero. For example, workoutDuration 600, warmupDuration 120 with
         * skipWarmup true, and cooldownDuration 90 with skipCooldown false give 600 + 0 + 90 =
         * 690.
         */
        val duration: Int
            get() =
                workoutDuration +
                    when (skipWarmup) {
                        // A skipped warmup adds zero whatever warmupDuration holds.
                        true -> 0
                        false -> warmupDuration
                    } +
                    when (skipCooldown) {
                        true -> 0
                        false -> cooldownDuration
                    }
    }
}
