package app.ui.settings.smartreminders

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.args.FeatureGate
import app.core.AnalyticsTracker
import app.data.reminder.NotificationSettingsUseCase
import com.dormevan.thirtydayfitness.logic.notifications.NotificationSettings
import kotlinx.coroutines.launch

class SmartReminderSettingsViewModel(
    private val notificationSettingsUseCase: NotificationSettingsUseCase,
    private val featureFlagManager: FeatureGate,
    private val metrics: AnalyticsTracker
) : ViewModel() {

    /**
     * Assigned only inside the coroutine started in init, so reading it before that coroutine runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var notificationSettings: LiveData<NotificationSettings>

    init {
        viewModelScope.launch {
            notificationSettings =
                notificationSettingsUseCase.notificationSettingsRepository.loadNotificationSettingsFlow().asLiveData()
        }
    }
}
