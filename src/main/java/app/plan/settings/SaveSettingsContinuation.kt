/*
 * Applies the plan settings chosen on screen to the stored user, reschedules notifications and
 * records an analytics event comparing old and new values. The stored user is read once, up front.
 * The old values and the level adjustment come from that snapshot, not from the user handed to
 * setUserInfo. Emits discardConfirmEvent at the end.
 */
package app.plan.settings

import app.extensions.trackEvent
import app.serializedDaysOfWeek
import kotlinx.coroutines.flow.first
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.logic.notifications.NotificationScheduler
import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsSource

/**
 * Saves the changed plan settings into the user info, reschedules the notifications and
 * tracks the change.
 */
suspend fun FitnessPlanSettingsViewModel.saveSettings() {
    // first() suspends until the user flow emits once, then stops collecting.
    val persistedUser = userUseCase.observeUserInfo().first()
    // With no selection state, nothing is saved, scheduled or tracked.
    val selectionState = settingsState.value ?: return
    // adjust the level
    userUseCase.setUserInfo { user ->
        val adjustedLevel = when (selectionState.difficulty) {
            // INCREASED moves to the next (harder) level and DECREASED to the previous (easier) one.
            FitnessPlanSettingsUiEntity.Difficulty.INCREASED -> persistedUser.fitnessLevel.next()
            FitnessPlanSettingsUiEntity.Difficulty.DECREASED -> persistedUser.fitnessLevel.previous()
            FitnessPlanSettingsUiEntity.Difficulty.UNMODIFIED -> persistedUser.fitnessLevel
        }
        // Converting the days to a set collapses duplicates. A selection listing Monday twice
        // saves one Monday and reports a count of one.
        user.copy(
            fitnessLevel = adjustedLevel,
            preferredWorkoutDaysOfWeek = selectionState.preferredWorkoutDaysOfWeek.toSet(),
            dailyWorkoutTimeMinutes = selectionState.workoutDuration.minutes
        )
    }
    // Notifications are rescheduled only after setUserInfo has returned.
    NotificationScheduler.scheduleNow(context)
    metrics.analytics.trackEvent(
        "plan_settings_updated",
        mapOf(
            "difficulty_changed" to when (selectionState.difficulty) {
                FitnessPlanSettingsUiEntity.Difficulty.INCREASED -> "increased"
                FitnessPlanSettingsUiEntity.Difficulty.DECREASED -> "decreased"
                // An unchanged difficulty sends null for difficulty_changed instead of a string.
                FitnessPlanSettingsUiEntity.Difficulty.UNMODIFIED -> null
            },
            "plan_settings_trigger" to when (source) {
                FitnessPlanSettingsSource.PLAN -> "plan"
                FitnessPlanSettingsSource.PROFILE -> "profile"
            },
            "old_fitness_goal" to null,
            "new_fitness_goal" to null,
            "old_number_of_workouts_per_week" to
                persistedUser.preferredWorkoutDaysOfWeek.size,
            "new_number_of_workouts_per_week" to
                selectionState.preferredWorkoutDaysOfWeek.toSet().size,
            "old_workout_days" to
                persistedUser.preferredWorkoutDaysOfWeek.serializedDaysOfWeek(),
            "new_workout_days" to
                selectionState.preferredWorkoutDaysOfWeek.toSet().serializedDaysOfWeek(),
            "old_plan_workout_duration" to
                persistedUser.dailyWorkoutTimeMinutes,
            "new_plan_workout_duration" to
                selectionState.workoutDuration.minutes
        )
    )
    // Reached only after saving and tracking finish; the early return above skips it.
    discardConfirmEvent.value = Event(Unit)
}
