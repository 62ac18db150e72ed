/*
 * Koin definition that builds NotificationSettingsUseCase from the Android context and a
 * repository resolved by its parameter type.
 */
package app.di

import app.data.reminder.NotificationSettingsUseCase
import org.koin.android.ext.koin.androidContext

val NotificationRepositoryFactory: DefFactory<NotificationSettingsUseCase> = {
    NotificationSettingsUseCase(
        context = androidContext(),
        repository = get(),
    )
}
