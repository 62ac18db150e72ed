/*
 * Room row for one past scheduled workout, keyed by id alone. Besides the workout it names warmup
 * and cooldown ids, and it holds a nullable completion date and nullable replaced-exercise
 * strings.
 */
package app.workout.entity

import androidx.room.Entity
import java.time.LocalDate
import java.util.Date

@Entity(tableName = "plan_scheduled_past_workout_table", primaryKeys = ["id"])
data class PlanScheduledPastWorkoutEntity(
    @JvmField val id: String,
    @JvmField val workoutId: String,
    @JvmField val warmupId: String,
    @JvmField val cooldownId: String,
    @JvmField val weekNumber: Int,
    @JvmField val day: LocalDate,
    @JvmField val completionDate: Date?,
    @JvmField val replacedWarmupExercises: String?,
    @JvmField val replacedWorkoutExercises: String?,
    @JvmField val replacedCooldownExercises: String?
)
