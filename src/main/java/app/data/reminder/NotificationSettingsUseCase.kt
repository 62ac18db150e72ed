/*
 * Applies the user's reminder choices through the settings repository: the master switch, the time
 * of day, and the switches for plans, meals and challenges. Only a changed time reschedules
 * notifications at once, using the held Context.
 */
package app.data.reminder

import android.content.Context

import app.core.AnalyticsTracker

import com.dormevan.thirtydayfitness.logic.notifications.NotificationScheduler

import java.time.LocalTime

class NotificationSettingsUseCase(
    private val context: Context,
    val repository: NotificationSettingsRepository,
) {

    suspend fun updateNotificationsEnabled(enabled: Boolean, origin: AnalyticsTracker.Origin) {
        repository.setNotificationsEnabled(enabled)
    }

    suspend fun updateNotificationLocalTime(time: LocalTime, origin: AnalyticsTracker.Origin) {
        // The repository returns false when the time equals the stored one, so saving 08:00 over
        // 08:00 stores nothing and skips scheduling.
        val updated = repository.setNotificationLocalTime(time)
        if (updated) {
            // The reminder time changed, so the notifications are scheduled again
            NotificationScheduler.scheduleNow(context)
        }
    }

    suspend fun updatePlanReminders(planEnabled: Boolean, origin: AnalyticsTracker.Origin) =
        repository.updateNotificationSettings { it.copy(areFitnessPlanNotificationsEnabled = planEnabled) }

    suspend fun updateMealsReminders(mealsEnabled: Boolean, origin: AnalyticsTracker.Origin) =
        repository.updateNotificationSettings { it.copy(areMealPlanNotificationsEnabled = mealsEnabled) }

    suspend fun updateChallengesReminders(challengesEnabled: Boolean, origin: AnalyticsTracker.Origin) =
        repository.updateNotificationSettings { it.copy(areChallengeNotificationsEnabled = challengesEnabled) }
}
