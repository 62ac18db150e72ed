/*
 * Schedules a one-off WorkManager job that runs SubscriptionReminderWorker after a delay.
 */
package app.subscription.reminder

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dormevan.thirtydayfitness.logic.subscriptionreminder.SubscriptionReminderWorker
import java.util.concurrent.TimeUnit

class SubscriptionReminderScheduler(
    private val context: Context,
    private val delaySeconds: Int = TimeUnit.DAYS.toSeconds(5).toInt()
) {
    fun schedule() {
        val reminderNotification = OneTimeWorkRequest.Builder(
            SubscriptionReminderWorker::class.java
        ).setInitialDelay(
            delaySeconds.toLong(),
            TimeUnit.SECONDS
        ).build()

        // This is a plain enqueue, so each call adds another pending reminder.
        WorkManager
            .getInstance(context)
            .enqueue(reminderNotification)
    }
}
