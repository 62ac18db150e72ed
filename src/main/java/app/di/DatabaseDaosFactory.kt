package app.di

import app.data.reminder.NotificationRepository
import com.dormevan.thirtydayfitness.db.TDFDatabase

/**
 * Notifications (reminders)
 */
val DatabaseDaosFactory: DefFactory<NotificationRepository> = {
    NotificationRepository(get<TDFDatabase>().notificationDao(), get<TDFDatabase>().shownNotificationDao())
}
