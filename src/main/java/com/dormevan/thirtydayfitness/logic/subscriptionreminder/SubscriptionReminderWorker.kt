/*
 * Posts a single high-importance reminder notification about the trial; tapping it opens
 * SetupActivity. doWork first makes sure the notification channel exists on Android 8.0 and newer.
 * It then builds the notification on that channel, wires the tap intent and posts it. Channel
 * creation must come first because, on those versions, a notification posted to an unknown channel
 * is not shown.
 */
package com.dormevan.thirtydayfitness.logic.subscriptionreminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.setup.SetupActivity

/**
 * Represents the [CoroutineWorker] for the Subscription Reminder.
 */
class SubscriptionReminderWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    /**
     * The same id is passed to the channel and to the builder; creating a channel that already
     * exists with the same values does nothing, so repeated runs do not add channels.
     */
    val channelId = "default"
    /**
     * A fixed id means a later run replaces any reminder still on screen instead of adding a
     * second one.
     */
    private val notificationId = 19999

    override suspend fun doWork(): Result {
        val name = context.getString(R.string.app_name)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, name, importance)
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(context, channelId)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setContentTitle(context.getString(R.string.trial_info_notification_title))
        builder.setContentText(context.getString(R.string.trial_info_notification_body))
        builder.setStyle(
            NotificationCompat.BigTextStyle().bigText(
                context.getString(R.string.trial_info_notification_body)
            )
        )
        // The notification is removed once the user taps it.
        builder.setAutoCancel(true)

        val resultIntent = Intent(context, SetupActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            // if the activity is already running, the activities on top of it are closed
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0)
        builder.setContentIntent(resultPendingIntent)

        val notification = builder.build()
        NotificationManagerCompat.from(context).notify(notificationId, notification)

        return Result.success()
    }
}
