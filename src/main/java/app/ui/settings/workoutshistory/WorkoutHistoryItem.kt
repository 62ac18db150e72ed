package app.ui.settings.workoutshistory

import java.util.Date

/**
 * Represents a workout in the history list.
 * @param workoutId the workout ID
 * @param warmUpId the id of warm-up routine
 * @param coolDownId the id of cool-down routine
 * @param title the workout title
 * @param duration the workout duration
 * @param calories the workout calories
 * @param date the date and hour in which the workout was executed
 * @param timestamp the date as epoch milliseconds
 */
data class WorkoutHistoryItem(
    val workoutId: String,
    val warmUpId: String?,
    val coolDownId: String?,
    val title: String,
    val duration: String,
    val calories: String,
    val date: Date,
    val timestamp: Long
)
