/*
 * Pairs the selected workout duration with the durations offered for choice.
 */
package app.plan.settings

class WorkoutDurationState(
    val selectedDuration: FitnessPlanSettingsUiEntity.WorkoutDuration,
    val selectableDurations: List<FitnessPlanSettingsUiEntity.WorkoutDuration>
)
