/*
 * Starts the app as a user would, with TDFApplication and the launcher's SetupActivity, and checks
 * where setup leads. The cases are: onboarding on a fresh install, the main screen and its tabs
 * once onboarding is done, settings fetched again on a return to the foreground, a restart after a
 * locale change, and recovery when the server is down. The companion's launch and idleUntil are
 * also used by the other app tests to start the app and wait on it. startServer records each
 * server so tearDown can stop it, and tearDown also stops the Koin that TDFApplication starts.
 */
package com.dormevan.thirtydayfitness

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.analytics.Oracle
import app.di.appSettingsFlow
import app.onboarding.OnboardingStatusStore
import app.setup.Setup
import app.user.repository.UserInfoRepository
import app.ui.setup.SetupViewModel
import app.workout.entity.UserInfoEntity
import app.workout.entity.WorkoutType
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.ui.onboarding.OnboardingActivity
import com.dormevan.thirtydayfitness.ui.library.LibraryFragment
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.plan.FitnessPlanMainFragment
import com.dormevan.thirtydayfitness.ui.setup.SetupActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.oracle.OracleStandIn

/** The app as a user starts it: TDFApplication, then the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class AppStartTest {

    /**
     * Stays null in a test that never calls startServer, so tearDown stops a server only if one
     * was started.
     */
    private var server: OracleStandIn? = null

    @After
    fun tearDown() {
        stopKoin()
        server?.stop()
    }

    companion object {
        /** Starts the activity the launcher starts, with the launcher's intent. */
        fun launch(): SetupActivity {
            val context = RuntimeEnvironment.getApplication()
            // The package manager supplies the manifest's launcher intent; !! fails if the
            // manifest declares no launcher activity.
            val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            // setup() runs create, start, post-create, resume and visible, so the returned
            // activity is resumed.
            return Robolectric.buildActivity(SetupActivity::class.java, launcher).setup().get()
        }

        /** Runs the main looper until [condition] holds or [millis] have passed; tells whether it holds. */
        fun idleUntil(millis: Long, condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + millis
            // Each pass runs the tasks due on the main looper, then sleeps 20 ms so background
            // threads can post their results before the next check.
            while (!condition() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // The condition is checked once more after the loop, so a result reached on the last
            // pass still counts.
            return condition()
        }
    }

    /**
     * The server goes into the field before it starts, so tearDown can stop it even if the test
     * fails afterwards.
     */
    private fun startServer() = OracleStandIn(OracleStandIn.PORT).also { server = it }.start()

    /**
     * Fails the test with "timed out" if the condition does not hold within 30 seconds.
     */
    private fun await(condition: () -> Boolean) = check(idleUntil(30_000, condition)) { "timed out" }

    /**
     * Throws if the id is not in the activity's layout, because findViewById then returns null.
     */
    private fun Activity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aFreshInstallSetsUpImportsTheContentAndGoesToOnboarding() {
        startServer()
        val activity = launch()
        val destination = activity.getViewModel<SetupViewModel>().destinationEvent

        await { destination.value != null }

        assertEquals(SetupViewModel.Destination.ONBOARDING, destination.value!!.peekContent())
        // TDFApplication lays the secret menu's overlay on every activity.
        assertTrue(activity.shows(R.id.secret_menu_invisible_overlay))
        // The Koin context that TDFApplication started.
        val koin = KoinContextHandler.get()
        assertTrue(runBlocking { koin.get<Setup>().isComplete() })
        // The content import is checked through the DAO: the database holds at least one STANDARD
        // workout.
        assertTrue(runBlocking { koin.get<TDFDatabase>().workoutDao().workoutsByType(WorkoutType.STANDARD) }.isNotEmpty())

        // The onboarding host opens on the welcome screen, its legal links in the text.
        val onboarding = shadowOf(activity).nextStartedActivity
        // component!! fails if setup started an implicit intent instead of naming an activity
        // class.
        assertEquals(OnboardingActivity::class.java.name, onboarding.component!!.className)
        // Robolectric's media player plays what it is told to know: the welcome video, a second long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val welcome = Robolectric.buildActivity(OnboardingActivity::class.java, onboarding).setup().get()
        assertTrue(welcome.shows(R.id.welcome_getStarted))
        assertEquals("By continuing you accept our Terms of Service and Privacy Notice.",
            welcome.findViewById<TextView>(R.id.tos).text.toString())
    }

    /** Starts the app with onboarding done (its profile stored) and returns the main screen the setup opens. */
    private fun startWithOnboardingDone(): MainActivity = startMainScreen().get()

    /** The same, as the main screen's controller; the setup, which finished itself, is paused and stopped as on a device. */
    private fun startMainScreen(): ActivityController<MainActivity> {
        val koin = KoinContextHandler.get()
        // The profile and the onboarding-done flag are stored before launch, so setup sends the
        // user to the main screen instead of onboarding.
        runBlocking { koin.get<UserInfoRepository>().saveUserInfoEntity(UserInfoEntity(dailyWorkoutTimeMinutes = 10)) }
        koin.get<OnboardingStatusStore>().markCompleted()
        val setup = launch()
        var next: Intent? = null
        // nextStartedActivity consumes the intent, so the first non-null one is kept in next
        // across polls rather than lost.
        await { next = next ?: shadowOf(setup).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // The setup activity was built inside launch without its controller being kept, so its
        // pause and stop go through the instrumentation.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(setup); callActivityOnStop(setup) }
        // The main screen is ready once its navigation host has a current destination.
        await { main.get().shownTab() != null }
        return main
    }

    /**
     * Two levels: the activity's nav host fragment, then the destination shown inside it.
     */
    private fun MainActivity.shownTab() = supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /**
     * Titles are read in menu order, so the assertions check order as well as content.
     */
    private fun MainActivity.tabTitles() = findViewById<BottomNavigationView>(R.id.bottom_nav).menu
        .let { tabs -> (0 until tabs.size()).map { tabs.getItem(it).title.toString() } }

    @Test
    fun withOnboardingDoneTheStartReachesTheMainScreenWithItsTabs() {
        startServer()
        val main = startWithOnboardingDone()

        assertEquals(listOf("Plan", "Library", "Challenges", "Meals", "Profile"), main.tabTitles())
        assertEquals(FitnessPlanMainFragment::class.java, main.shownTab()!!.javaClass)
    }

    @Test
    fun theSettingsLeaveThePlanAndMealTabsOut() {
        // Settings are set before the app starts, so the first setup fetch already carries them.
        startServer().apply {
            setSetting("fitness_plan_enabled", false)
            setSetting("meal_plan_enabled", false)
        }
        val main = startWithOnboardingDone()

        // With both flags off, the plan and meals tabs are left out and Library becomes the start
        // tab.
        assertEquals(listOf("Library", "Challenges", "Profile"), main.tabTitles())
        assertEquals(LibraryFragment::class.java, main.shownTab()!!.javaClass)
    }

    @Test
    fun aReturnToTheForegroundFromTheMainScreenDownloadsTheChangedSettings() {
        val server = startServer().apply { setSetting("number_of_free_workouts", 2) }
        // Robolectric installs no provider of the manifest, as the platform does at a process's start; this one, as declared.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val main = startMainScreen()
        val settings = KoinContextHandler.get().get<Oracle>().appSettingsFlow()
        // The first fetch has already delivered 2 before the server's value changes.
        assertEquals(2, settings.value.numberOfFreeWorkouts)
        server.setSetting("number_of_free_workouts", 5)
        // Number of setup requests so far, the baseline for proving a new request after the return
        // to the foreground.
        val setups = server.requests().count { it == "GET v1/users/setup" }

        // ProcessLifecycleOwner sends the process's stop 700 ms after the last activity's pause.
        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        // restart() and resume() bring the activity back, the foreground return that the settings
        // refresh follows.
        main.restart().resume()

        await { settings.value.numberOfFreeWorkouts == 5 }
        // A higher count shows the 5 came from a new request.
        assertTrue(server.requests().count { it == "GET v1/users/setup" } > setups)
    }

    @Test
    fun aLocaleChangeRestartsTheSetupOnTheNextResume() {
        // Built without the launcher intent and with no server; only the locale broadcast and the
        // next resume matter here.
        val controller = Robolectric.buildActivity(SetupActivity::class.java).setup()
        val context = RuntimeEnvironment.getApplication()
        context.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        // The broadcast is delivered on the main looper, so the looper is idled before the pause.
        shadowOf(Looper.getMainLooper()).idle()

        controller.pause().resume()

        val restart = shadowOf(context).nextStartedActivity
        assertEquals(SetupActivity::class.java.name, restart.component!!.className)
        // A bit mask, since other flags may be set on the intent too.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun withTheServerDownTheSetupErrorShowsAndRetryRecovers() {
        // No server is running, so setup's request fails.
        val activity = launch()

        await { activity.shows(R.id.error) }
        assertFalse(activity.shows(R.id.progress))

        startServer()
        // The retry runs setup again, now against a running server.
        activity.findViewById<View>(R.id.retry).performClick()
        val destination = activity.getViewModel<SetupViewModel>().destinationEvent
        await { destination.value != null }
        // Reaching a destination hides the error view again.
        assertFalse(activity.shows(R.id.error))
    }
}
