package app.data.reminder

import app.storage.KVStorage

import com.dormevan.thirtydayfitness.logic.notifications.NotificationSettings

import java.io.IOException

class NotificationSettingsRepository(
    private val storage: KVStorage
) {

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

}
