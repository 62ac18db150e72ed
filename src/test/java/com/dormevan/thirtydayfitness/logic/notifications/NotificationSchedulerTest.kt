/*
 * Runs notification planning end to end on Robolectric, with the app clock fixed and the
 * AlarmManager and NotificationManager shadows read back. The first test starts Koin with the
 * storage, factory and legal modules and seeds a user and a started challenge. It then fires the
 * alarms NotificationScheduler sets, in turn: first the check, which plans the notification alarms
 * and the following check, then the notifications themselves, each recorded as shown. The second
 * test sends system broadcasts and expects each one to leave a single scheduler alarm. Teardown
 * resets and republishes the clock and stops the server only if a test built it.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import app.aaid.Ramen
import app.args.clock
import app.data.exercise.ClockUpdater
import app.data.reminder.NotificationRepository
import app.di.KoinModules
import app.legal.oracle.LegalModule
import app.setup.repository.SetupRepositoryImpl
import app.workout.entity.StartedChallengeStateEntity
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.ui.setup.SetupActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.oracle.OracleStandIn
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/** The daily planner, started at app start: its check sets today's notification alarms and the next 04:00 check. */
@RunWith(RobolectricTestRunner::class)
class NotificationSchedulerTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private val started = lazy { OracleStandIn(OracleStandIn.PORT) }
    private val server by started
    /**
     * Epoch milliseconds of a local time in the system zone, the form in which alarm trigger times
     * are compared.
     */
    private fun millis(at: LocalDateTime) = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @After
    fun tearDown() {
        stopKoin()
        if (started.isInitialized()) server.stop()
        clock = ::Date
        // The clock flow keeps the last time it published; it goes back to the real time for the next tests.
        runBlocking { ClockUpdater().emit(true) }
    }

    @Test
    fun checkSetsTodaysAlarmsAndTheNextCheck() = runBlocking {
        // A Sunday, the first day of the week here: the meal plan's new-week notification is due too.
        val now = LocalDateTime.of(2024, 5, 12, 7, 0)
        // Every later read of the app clock returns this fixed time.
        clock = { Date(millis(now)) }
        // Publishes the fixed time to the clock flow before anything reads it.
        ClockUpdater().emit(true)
        server.setSetting("notifications_enabled", true)
        server.start()
        val koin = startKoin {
            androidContext(context)
            modules(KoinModules.storageModule, KoinModules.factoryModule, LegalModule.legalModule)
        }.koin
        koin.get<Ramen>().setup()
        val db = koin.get<TDFDatabase>()
        SetupRepositoryImpl(context, db).populateDb()
        // The user's name, which the posted notification's title must contain.
        db.userInfoDao().insert(UserInfoEntity(name = "Ann"))
        // A started challenge, so a challenge workout-day notification is planned.
        db.startedChallengeStateDao().insert(StartedChallengeStateEntity("ch_30_day_starter"))
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

        // At first only the check is scheduled, one second after now.
        NotificationScheduler.scheduleNow(context)
        val check = alarms.scheduledAlarms.single()
        assertEquals(millis(now) + 1000, check.triggerAtTime)
        // Fires the check and idles the main looper; the alarms it sets are then polled for.
        check.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // The next check is 04:00 on the following day: from 07:00 today that is 21 hours ahead.
        val nextCheck = millis(now.plusDays(1).withHour(4))
        // Waits up to 600 × 50 ms, that is 30 seconds, for the next check to appear.
        repeat(600) { if (alarms.scheduledAlarms.none { it.triggerAtTime == nextCheck }) Thread.sleep(50) }
        // Keys each alarm by its target's short class name and intent type, so the check reads as
        // NotificationScheduler:null.
        val set = alarms.scheduledAlarms.associate {
            shadowOf(it.operation).savedIntent.run { "${component?.shortClassName}:$type" } to it.triggerAtTime
        }
        assertEquals(nextCheck, set[".logic.notifications.NotificationScheduler:null"])
        // The challenge workout-day alarm is due at 08:30 today.
        assertEquals(millis(now.withHour(8).withMinute(30)), set[".logic.notifications.NotificationWorker:challenges_workout_day"])

        // The alarm posts the challenge notification on its channel, a tap opens the launcher, and it is recorded as shown.
        val alarm = alarms.scheduledAlarms.first { shadowOf(it.operation).savedIntent.type == "challenges_workout_day" }
        // Fires the challenge notification alarm.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = koin.get<NotificationRepository>().shownNotificationDao
        // Polls for at most 30 seconds until a shown-notification record exists.
        repeat(600) { if (shown.shownNotifications().isEmpty()) Thread.sleep(50) }
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertTrue(posted.extras.getString(Notification.EXTRA_TITLE)!!.contains("Ann"))
        assertEquals("challenges", posted.channelId)
        assertEquals(SetupActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        // Exactly one record, for the one notification posted.
        assertEquals(1, shown.shownNotifications().size)

        // A second type posted after it leaves the challenge notification's tap reporting its own type.
        val meals = alarms.scheduledAlarms.first { shadowOf(it.operation).savedIntent.type == "meals_new_week" }
        meals.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // Waits for the second shown record, the one for the meal notification.
        repeat(600) { if (shown.shownNotifications().size < 2) Thread.sleep(50) }
        // Even after the meal notification is posted, only one notification is on the challenges
        // channel.
        val challenge = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.channelId == "challenges" }
        assertEquals("challenges_workout_day",
            shadowOf(challenge.contentIntent).savedIntent.getStringExtra("notification_type"))
    }

    @Test
    fun aBootADateChangeOrAnExactAlarmPermissionChangePlansTheNextCheck() {
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        val alarms = shadowOf(alarmManager)
        // Each action is sent in turn and must leave exactly one scheduler alarm.
        for (action in listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_DATE_CHANGED,
                AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)) {
            context.sendBroadcast(Intent(action))
            shadowOf(Looper.getMainLooper()).idle()
            val check = alarms.scheduledAlarms.single()
            assertEquals(NotificationScheduler::class.java.name, shadowOf(check.operation).savedIntent.component!!.className)
            // Cancelled so that single() on the next pass sees only the alarm that pass's action
            // set.
            alarmManager.cancel(check.operation)
        }
    }
}
