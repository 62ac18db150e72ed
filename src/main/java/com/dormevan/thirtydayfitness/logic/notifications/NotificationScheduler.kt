/*
 * A broadcast receiver, started by an exact alarm, that sets the day's notification alarms and
 * then sets its own next alarm. Each run waits for the oracle setup and reads the settings. If
 * notifications are off, it returns without setting the next check. Otherwise it asks
 * NotificationManager2 for the schedules, sets one alarm per schedule to NotificationWorker, and
 * re-arms itself through scheduleNextCheck. The companion's debugLocalTime is shared state:
 * scheduleNextCheck writes it, and scheduleNotification reads it in later runs. Some call to
 * scheduleNextCheck or scheduleNow must start the chain.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import android.app.AlarmManager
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
import app.analytics.Oracle
import app.args.dateCurrentZone
import app.args.nowDateTime
import app.data.reminder.NotificationManager2
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.config.TDFSettings
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

/**
 * Receiver that schedules the notifications of the day and then schedules itself again for the
 * next check.
 */
class NotificationScheduler : BroadcastReceiver(), KoinComponent {

    private val notificationManager: NotificationManager2 by inject()

    private val oracle: Oracle by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // The value comes from the extra that scheduleNextCheck put into the alarm intent, and it
        // is passed on to notificationsToSchedule.
        val avoidLocalTimeCheck = intent.getBooleanExtra("AVOID_LOCAL_TIME_CHECK", false)
        // The broadcast stays open until the work below ends, so the process is kept until the
        // alarms and the next check are set.
        val pendingResult = goAsync()
        GlobalScope.launch(Dispatchers.IO) {
            // Waits until the oracle setup is available.
            oracle.safeSetup.filterNotNull().first()
            val settings: TDFSettings = oracle.appSettings(TDFSettings::class).value
            if (!settings.areNotificationsEnabled) {
                return@launch
            }
            val schedules = notificationManager.notificationsToSchedule(avoidLocalTimeCheck)
            showDebugNotification(context, schedules)
            for (schedule in schedules) {
                scheduleNotification(context, schedule)
            }
            // The defaults are used here, so the next check is at 04:00, the flag is false, and
            // debugLocalTime is reset to null after this run has already applied it.
            scheduleNextCheck(context)
        }.invokeOnCompletion { pendingResult.finish() }
    }

    /**
     * Shows a summary of the scheduled notifications, only to tester users.
     */
    private fun showDebugNotification(context: Context, schedules: List<NotificationSchedule>) {
        // A setup that is still null counts as not a tester.
        val isTester = oracle.safeSetup.value?.me?.isTester ?: false
        if (isTester) {
            val description = schedules.joinToString(", ") {
                "${it.notification.type.id} at ${it.schedule}"
            }
            // Notification channels exist only from API 26. Creating the "debug" channel again on
            // every run does not add a duplicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("debug", "Debug",
                    NotificationManager.IMPORTANCE_DEFAULT)
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .createNotificationChannel(channel)
            }
            val builder = NotificationCompat.Builder(context, "debug")
                .setContentTitle("DEBUG: Scheduling ${schedules.size} notifications for today")
                .setContentText(description)
                .setStyle(NotificationCompat.BigTextStyle().bigText(description))
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.colorError))
            // The fixed id -1 makes each run replace the previous debug summary instead of
            // stacking new ones.
            NotificationManagerCompat.from(context).notify(-1, builder.build())
        }
    }

    private fun scheduleNotification(context: Context, schedule: NotificationSchedule) {
        val now = nowDateTime()
        // The debug time, when set, replaces the scheduled time of every notification.
        val scheduledTime = debugLocalTime?.let { now.toLocalDate().atTime(it) } ?: schedule.schedule
        val date = scheduledTime.dateCurrentZone()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, NotificationWorker::class.java)
        val key = schedule.notification.type
        // The type is part of Intent equality, so each notification type gets its own
        // PendingIntent despite the shared request code 0. Two schedules with the same type share
        // one alarm, and the later one wins.
        intent.type = key.id
        intent.putExtra("notification_type", key.id)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        // The cancel before setting makes a rerun replace the alarm for this type rather than add
        // another.
        alarmManager.cancel(pendingIntent)
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.time, pendingIntent)
    }

    companion object {
        var debugLocalTime: LocalTime? = null

        /**
         * Schedules the next run of this receiver at [targetLocalTime], today if that time is
         * still to come, tomorrow otherwise.
         */
        fun scheduleNextCheck(
            context: Context,
            currentLocalDateTime: LocalDateTime = nowDateTime(),
            targetLocalTime: LocalTime = LocalTime.of(4, 0),
            debugLocalTime: LocalTime? = null,
            avoidLocalTimeCheck: Boolean = false
        ) {
            // Every call overwrites the shared value, including with null, so a later call clears
            // an earlier debug time.
            NotificationScheduler.debugLocalTime = debugLocalTime
            val currentLocalDate = currentLocalDateTime.toLocalDate()
            // If now is 03:59 and the target is 04:00, the check runs today; at exactly 04:00, now
            // is not before the target, so it moves to tomorrow.
            val targetLocalDate =
                if (!currentLocalDateTime.isBefore(currentLocalDate.atTime(targetLocalTime))) {
                    currentLocalDate.plusDays(1)
                } else {
                    currentLocalDate
                }
            val targetLocalDateTime: LocalDateTime = targetLocalDate.atTime(targetLocalTime)
            setExactAlarm(context, targetLocalDateTime.dateCurrentZone(),
                NotificationScheduler::class.java) {
                it.putExtra("AVOID_LOCAL_TIME_CHECK", avoidLocalTimeCheck)
            }
        }

        fun scheduleNow(context: Context) {
            val currentLocalTime = nowDateTime().toLocalTime()
            // This also resets debugLocalTime to null. At 23:59:59.5 the target wraps to
            // 00:00:00.5, which is before now, so the check goes to tomorrow at 00:00:00.5.
            scheduleNextCheck(context, targetLocalTime = currentLocalTime.plusSeconds(1))
        }

        private fun setExactAlarm(
            context: Context,
            date: Date,
            receiverClass: Class<out BroadcastReceiver>,
            intentBuilder: (Intent) -> Unit
        ) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, receiverClass)
            intentBuilder(intent)
            // The same receiver class and request code 0 give one PendingIntent for the check, so
            // only one pending check exists, and each call replaces the last one along with its
            // extra.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
            alarmManager.cancel(pendingIntent)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.time, pendingIntent)
        }
    }
}
