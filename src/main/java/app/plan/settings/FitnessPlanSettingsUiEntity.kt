/*
 * Holds plan settings in editable form: a difficulty change, the chosen workout weekdays and a
 * daily duration. Each duration option carries a fixed minute count, from 10 to 35 in 5-minute
 * steps.
 */
package app.plan.settings

import java.time.DayOfWeek

data class FitnessPlanSettingsUiEntity(
    val difficulty: Difficulty,
    val preferredWorkoutDaysOfWeek: List<DayOfWeek>,
    val workoutDuration: WorkoutDuration
) {

    enum class Difficulty {
        INCREASED, DECREASED, UNMODIFIED
    }

    enum class WorkoutDuration(val minutes: Int) {
        DURATION_10_MIN(minutes = 10),
        DURATION_15_MIN(minutes = 15),
        DURATION_20_MIN(minutes = 20),
        DURATION_25_MIN(minutes = 25),
        DURATION_30_MIN(minutes = 30),
        DURATION_35_MIN(minutes = 35)
    }

}
