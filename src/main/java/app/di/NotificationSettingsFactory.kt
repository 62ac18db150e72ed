package app.di

import app.data.reminder.NotificationSettingsRepository
import app.storage.KVStorage
import org.koin.android.ext.koin.androidContext

/**
 * Notification settings
 */
private val NotificationSettingsFactory: DefFactory<NotificationSettingsRepository> = {
    NotificationSettingsRepository(
        storage = KVStorage(storeName = "NotificationSettingsRepository", context = androidContext(), synchronous = false, moshi = get()),
        notificationSettingsUseCase = get(),
        notificationScheduler = get(),
        digital = get(),
    )
}
