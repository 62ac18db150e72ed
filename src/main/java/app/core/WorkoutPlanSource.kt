/*
 * Closed set of workout plan sources, each with a fixed string value.
 */
package app.core

sealed class WorkoutPlanSource(val value: String) {
    object TodayWorkout: WorkoutPlanSource("today")
    object ScheduleWorkout: WorkoutPlanSource("schedule")
}
