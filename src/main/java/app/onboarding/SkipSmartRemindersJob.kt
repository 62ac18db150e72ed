package app.onboarding

import app.core.AnalyticsTracker
import com.dormevan.base.livedata.Event

internal class SkipSmartRemindersJob(private val viewModel: OnboardingViewModel) {
    suspend fun execute() {
        // Notifications are turned off with the onboarding origin before loading is shown.
        viewModel.notificationSettingsUseCase.updateNotificationsEnabled(false, AnalyticsTracker.Origin.ONBOARDING)
        viewModel.showLoadingEvent.value = Event(true)
    }
}
