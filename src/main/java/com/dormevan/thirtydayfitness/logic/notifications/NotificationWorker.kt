package com.dormevan.thirtydayfitness.logic.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.data.reminder.NotificationManager2
import app.data.reminder.NotificationRepository
import app.workout.entity.NotificationType
import app.workout.entity.ShownNotificationEntity
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.setup.SetupActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get
import timber.log.Timber

/**
 * Receives scheduled alarm broadcasts and posts the matching notification, then records it as
 * shown.
 */
class NotificationWorker : BroadcastReceiver(), KoinComponent {
    companion object {
        private const val REQUEST_CODE = 0
    }

    /**
     * Lazy without synchronization; fine only while both dependencies are first read from one
     * thread at a time.
     */
    private val scheduleStore: NotificationManager2 by lazy(LazyThreadSafetyMode.NONE) {
        get<NotificationManager2>()
    }

    private val deliveryService: NotificationRepository by lazy(LazyThreadSafetyMode.NONE) {
        get<NotificationRepository>()
    }

    /**
     * Handle the broadcast receiver message and show the appropriate notification.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Determine the notification type based on this receiver's intent
        val notificationType = intent.getStringExtra("notification_type")
            ?: // Still unknown ?? LOG it and return
            run {
                // Without a type there is nothing to look up, so the broadcast is dropped.
                Timber.e("NotificationWorker called with missing notification type!")
                return
            }

        val type = NotificationType.fromId(notificationType)

        // Work runs on a coroutine outside onReceive; the broadcast stays open until it ends, so
        // the process is kept until the notification is posted and recorded.
        val pendingResult = goAsync()
        GlobalScope.launch(Dispatchers.IO) {
            // No scheduled notification for this type means nothing is shown and nothing is
            // recorded.
            val schedule = scheduleStore.scheduledNotification(type, true) ?: return@launch
            val notification = schedule.notification

            // Create the appropriate NotificationChannel if needed
            val category = notification.category
            // Channels exist only from Android O; creating an existing channel again with the same
            // id leaves it in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val res = when (category) {
                    Notification.Category.ChallengesCategory ->
                        R.string.notification_channel_name_challenges
                    Notification.Category.FitnessPlanCategory ->
                        R.string.notification_channel_name_plan
                    Notification.Category.MealPlanCategory ->
                        R.string.notification_channel_name_meal_plan
                }

                val name = context.getString(res)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                // The category key is the channel id, and the builder below uses the same key, so
                // the two must stay equal.
                val mChannel = NotificationChannel(category.key, name, importance)
                val mNotificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                mNotificationManager.createNotificationChannel(mChannel)
            }

            // Create the notification builder
            val builder = NotificationCompat.Builder(context, category.key)

            val name = schedule.userName

            // The "<name>" placeholder in the title is replaced with the scheduled user's name,
            // e.g. "Go, <name>!" becomes "Go, Ann!".
            builder.setContentTitle(notification.rawTitle.replace("<name>", name))
            builder.setContentText(notification.message)

            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(notification.message)

            builder.setStyle(bigTextStyle)

            builder.setSmallIcon(R.drawable.ic_notification)
            builder.priority = NotificationCompat.PRIORITY_DEFAULT
            builder.setAutoCancel(true)

            // set the notification color
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))

            // Create the content intent
            val contentIntent = Intent(context, SetupActivity::class.java)
            contentIntent.action = Intent.ACTION_MAIN
            contentIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            contentIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            contentIntent.putExtra("notification", true)
            // The type id travels with the launch intent so the activity can tell which
            // notification opened it.
            contentIntent.putExtra("notification_type", type.id)

            // Create the pending intent that will be passed to the notification builder
            // (a request code per type, so a later notification doesn't overwrite these extras)
            val pendingIntent = PendingIntent.getActivity(
                context,
                REQUEST_CODE + type.ordinal,
                contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            builder.setContentIntent(pendingIntent)

            // Show the notification
            NotificationManagerCompat.from(context).apply {
                // The id comes from the type's ordinal, so a new notification of the same type
                // replaces the previous one, and reordering the type enum changes ids.
                notify(notification.type.ordinal, builder.build())
            }

            // Record that the notification was shown
            deliveryService.shownNotificationDao.insert(
                ShownNotificationEntity(
                    identifier = notification.identifier,
                    type = notification.type,
                    showDate = schedule.schedule
                )
            )
        }.invokeOnCompletion { pendingResult.finish() }
    }
}
