package app.di

import app.data.reminder.NotificationSettingsRepository
import app.storage.KVStorage
import org.koin.android.ext.koin.androidContext

/**
 * Notification settings
 */
val NotificationSettingsFactory: DefFactory<NotificationSettingsRepository> = {
    NotificationSettingsRepository(
        storage = KVStorage(name = "NotificationSettingsRepository", context = androidContext(), encrypted = false, moshi = get()),
        oracle = get(),
    )
}
