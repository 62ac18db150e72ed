package com.dormevan.thirtydayfitness.ui.settings

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.di.LaunchActivity
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.profile.UserProfileActivity
import app.aaid.Ramen
import kotlinx.coroutines.runBlocking
import org.junit.After
import stubs.oracle.OracleStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Settings tab as the main screen hosts it: the `settings` graph in a NavHostFragment, on the app's Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class SettingsTabTest {

    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun theTabShowsItsRowsAndTheProfileRowOpensTheProfile() {
        // The tab is reached after the app's setup, which has the server's settings.
        server.start()
        runBlocking { KoinContextHandler.get().get<Ramen>().setup() }
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val host = NavHostFragment.create(R.navigation.settings)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val shows = { id: Int -> activity.findViewById<View>(id)?.visibility == View.VISIBLE }

        assertTrue(idleUntil(5_000) { shows(R.id.smartReminders) && shows(R.id.planSettings) })
        for (row in listOf(R.id.userProfile, R.id.planSettings, R.id.workoutHistory, R.id.review, R.id.support)) assertTrue(shows(row))
        // Billing answers unpaid: the subscription row is for subscribers only.
        assertTrue(idleUntil(5_000) { activity.findViewById<View>(R.id.subscriptionInfo).visibility == View.GONE })

        activity.findViewById<View>(R.id.userProfile).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, started.component!!.className)
    }
}
