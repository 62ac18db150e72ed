/*
 * Runs Ramen.setup against the OracleStandIn server, then hosts the settings navigation graph in a
 * LaunchActivity and opens the smart reminders screen from its row. The test toggles the switches
 * and sets the time picker, then reads the results back from NotificationSettingsRepository. Each
 * check polls for up to five seconds rather than asserting at once.
 */
package com.dormevan.thirtydayfitness.ui.settings.smartreminders

import android.view.View
import android.widget.TimePicker
import androidx.navigation.fragment.NavHostFragment
import app.data.reminder.NotificationSettingsRepository
import app.di.LaunchActivity
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import app.aaid.Ramen
import kotlinx.coroutines.runBlocking
import org.junit.After
import stubs.oracle.OracleStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalTime

/** Smart reminders, opened from the Settings tab's row; the changes land in the stored notification settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class SmartReminderSettingsTest {

    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun remindersChangedOnTheScreenAreStored() {
        // The tab is reached after the app's setup, which has the server's settings.
        server.start()
        // setup() runs to completion in runBlocking before any activity is built.
        runBlocking { KoinContextHandler.get().get<Ramen>().setup() }
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val activity = controller.get()
        val host = NavHostFragment.create(R.navigation.settings)
        // commitNow adds the host synchronously, and setPrimaryNavigationFragment makes its
        // controller the one that handles navigation from the rows.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val view = { id: Int -> activity.findViewById<View>(id) }
        // A lambda rather than a value, so each call reads the repository's current settings.
        val stored = { KoinContextHandler.get().get<NotificationSettingsRepository>().getNotificationSettings().value }

        assertTrue(idleUntil(5_000) { view(R.id.smartReminders)?.isShown == true })
        view(R.id.smartReminders).performClick()
        assertTrue(idleUntil(5_000) { view(R.id.enablePlanRemindersSwitch) != null })

        view(R.id.enablePlanRemindersSwitch).performClick()
        assertTrue(idleUntil(5_000) { !stored().areFitnessPlanNotificationsEnabled })
        activity.findViewById<TimePicker>(R.id.notificationTimePicker).apply { hour = 19; minute = 45 }
        // The stored time is awaited only after the pause, and the activity is then resumed so the
        // global switch can still be clicked.
        controller.pause()
        assertTrue(idleUntil(5_000) { stored().notificationLocalTime == LocalTime.of(19, 45) })
        controller.resume()

        view(R.id.enableRemindersGlobalSwitch).performClick()
        // Turning the global switch off hides the reminder container and clears the global flag,
        // while the challenge flag stays true.
        assertTrue(idleUntil(5_000) { view(R.id.reminderContainer).visibility == View.GONE })
        assertFalse(stored().areNotificationsEnabled)
        assertTrue(stored().areChallengeNotificationsEnabled)
    }
}
