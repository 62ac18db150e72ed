package app.data.reminder

import java.time.LocalTime

import app.analytics.Oracle
import app.flow.mapped.MappedStateFlow
import app.storage.KVStorage

import com.dormevan.thirtydayfitness.config.TDFSettings
import com.dormevan.thirtydayfitness.logic.notifications.NotificationSettings

import java.io.IOException
import kotlinx.coroutines.flow.StateFlow

class NotificationSettingsRepository(
    private val storage: KVStorage,
    private val oracle: Oracle
) {

    /**
     * The stored settings, following later saves; until the user saves any, every category is on
     * at the server's default notification time.
     */
    fun getNotificationSettings(): StateFlow<NotificationSettings> {
        val default = NotificationSettings(true, true, true, true,
            oracle.appSettings(TDFSettings::class).value.getDefaultNotificationLocalTime())
        return MappedStateFlow(storage.observe(SETTINGS_KEY, default)) { it ?: default }
    }

    /** Stores whether the user gets notifications at all. */
    fun setNotificationsEnabled(enabled: Boolean) {
        storage.putValue(SETTINGS_KEY, getNotificationSettings().value.copy(areNotificationsEnabled = enabled))
    }

    /** Stores the time of day of the notifications; tells whether it changed. */
    fun setNotificationLocalTime(time: LocalTime): Boolean {
        val settings = getNotificationSettings().value
        if (settings.notificationLocalTime == time) return false
        storage.putValue(SETTINGS_KEY, settings.copy(notificationLocalTime = time))
        return true
    }

    /**
     * Returns null when the stored JSON cannot be parsed.
     */
    class SettingsFetcher(private val storage: KVStorage,
                          private val key: String) : () -> NotificationSettings? {
        override fun invoke() = try {
            // A missing key yields "", which is passed to the adapter and fails as malformed JSON,
            // ending in null rather than default settings.
            storage.sharedPrefs.getString(key, "")?.let {
                storage.moshi.adapter(NotificationSettings::class.java)
                    .fromJson(it)
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Same behaviour as SettingsFetcher: identical read, parse and null-on-IOException handling.
     */
    class SettingsLoader(private val storage: KVStorage,
                         private val key: String) : () -> NotificationSettings? {
        override fun invoke() = try {
            storage.sharedPrefs.getString(key, "")?.let {
                storage.moshi.adapter(NotificationSettings::class.java)
                    .fromJson(it)
            }
        } catch (e: IOException) {
            null
        }
    }

    /** Stores the settings [change] makes of the current ones (the reminder categories). */
    fun updateNotificationSettings(change: (NotificationSettings) -> NotificationSettings) {
        storage.putValue(SETTINGS_KEY, change(getNotificationSettings().value))
    }

    companion object {
        private val SETTINGS_KEY = KVStorage.Key<NotificationSettings>("notification_settings")
    }
}
