/*
 * Exposes the stored notification settings to the smart reminder settings screen as LiveData, so
 * the screen follows changes in the repository's stream while it observes.
 */
package app.ui.settings.smartreminders

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.args.FeatureGate
import app.core.AnalyticsTracker
import app.data.reminder.NotificationSettingsUseCase
import com.dormevan.thirtydayfitness.logic.notifications.NotificationSettings

/**
 * The feature gate and analytics tracker are held for callers; nothing here reads them.
 */
class SmartReminderSettingsViewModel(
    val notificationSettingsUseCase: NotificationSettingsUseCase,
    val featureFlagManager: FeatureGate,
    val metrics: AnalyticsTracker
) : ViewModel() {

    /** The stored notification settings, following later changes. */
    val notificationSettings: LiveData<NotificationSettings> =
        notificationSettingsUseCase.repository.getNotificationSettings().asLiveData()
}
