package app.workout.entity

import java.time.LocalDate
import java.util.Date

/**
 * A null completionDate means no completion was recorded; the replaced fields are nullable text.
 */
data class PlanScheduledPastWorkoutEntity(
    val id: String,
    val workoutId: String,
    val warmupId: String,
    val cooldownId: String,
    val weekNumber: Int,
    val day: LocalDate,
    val completionDate: Date?,
    val replacedWarmupExercises: String?,
    val replacedWorkoutExercises: String?,
    val replacedCooldownExercises: String?
)
