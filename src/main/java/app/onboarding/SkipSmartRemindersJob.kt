package app.onboarding

import app.core.AnalyticsTracker
import com.dormevan.base.livedata.Event

internal class SkipSmartRemindersJob(private val viewModel: OnboardingViewModel) {
    suspend fun execute() {
        // Notifications are turned off with the onboarding origin before the next page is shown.
        viewModel.notificationSettingsUseCase.updateNotificationsEnabled(false, AnalyticsTracker.Origin.ONBOARDING)
        viewModel.showNextPageEvent.value = Event(true)
    }
}
