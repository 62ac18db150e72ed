/*
 * Exercises the main screen's settings tab under Robolectric against an OracleStandIn server on
 * its fixed port. It reaches MainActivity as a launch does: a profile and the onboarding flag are
 * stored first, the launch activity's next started intent is caught, MainActivity is built from
 * it, and the settings item of the bottom navigation is selected. Each test then taps rows and
 * checks either the settings NavController's destination or the intent handed to the shadow
 * application. Koin and the server are both stopped after every test.
 */
package com.dormevan.thirtydayfitness.ui.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Oracle
import app.billing.BillingWrapperImpl
import app.billing.MonopolyImpl
import app.billing.OracleSubscriptionManager
import app.billing.Subscriptions
import app.onboarding.OnboardingStatusStore
import app.user.repository.UserInfoRepository
import app.workout.WorkoutLibraryUseCase
import app.workout.WorkoutUseCase
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.profile.UserProfileActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.billing.PlayStoreStandIn
import stubs.oracle.OracleStandIn
import java.util.Date

/** The Profile tab of the main screen: its rows and the screens they open, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class SettingsScreensTest {

    /**
     * A getter, so each use reads the application that Robolectric set up for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Only openSettingsTab starts this server, so a test can register purchases on it before the
     * tab is opened.
     */
    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * Polls through AppStartTest.idleUntil for up to 30 seconds, and check() fails the test with
     * "timed out" if the condition never holds.
     */
    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(30_000, condition)) { "timed out" }

    /** Starts the app with onboarding done, as the launcher does, and taps the Profile tab. */
    private fun openSettingsTab(): MainActivity {
        server.start()
        val koin = KoinContextHandler.get()
        // The profile and the completed onboarding flag are stored before launch(), so the
        // launch's next activity can be MainActivity.
        runBlocking { koin.get<UserInfoRepository>().saveUserInfoEntity(UserInfoEntity(weight = 70.0)) }
        koin.get<OnboardingStatusStore>().markCompleted()
        val setup = AppStartTest.launch()
        var next: Intent? = null
        // nextStartedActivity takes the intent off the shadow's queue, so the elvis keeps the
        // first non-null intent across polls instead of losing it on the next read.
        await { next = next ?: shadowOf(setup).nextStartedActivity; next?.component?.className == MainActivity::class.java.name }
        // MainActivity is built from the caught intent, so it gets whatever extras the launch put
        // on it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.settings_nav
        // The workoutHistory row being shown marks the settings tab's content as on screen.
        await { main.findViewById<View>(R.id.workoutHistory)?.isShown == true }
        return main
    }

    /**
     * Reads the NavController of the primary navigation fragment, which is the one the settings
     * rows navigate with.
     */
    private val MainActivity.settingsNav get() = (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController

    private fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Pops the next intent started on the application, so each call must follow exactly one tap
     * that starts an activity.
     */
    private fun started() = shadowOf(context).nextStartedActivity

    @Test
    fun eachRowOpensItsScreen() {
        val main = openSettingsTab()
        // Billing answers unpaid: the subscription row is for subscribers only.
        await { main.findViewById<View>(R.id.subscriptionInfo).visibility == View.GONE }
        val screens = mapOf(
            R.id.planSettings to R.id.fitnessPlanSettingsFragment2,
            R.id.smartReminders to R.id.smartReminderSettingsFragment,
            R.id.workoutHistory to R.id.workoutsHistory,
        )
        // Each row's screen is checked and then popped, and the test waits for the row list to
        // show again, so every tap starts from the tab's root.
        for ((row, screen) in screens) {
            main.tap(row)
            await { main.settingsNav.currentDestination?.id == screen }
            main.settingsNav.popBackStack()
            await { main.findViewById<View>(R.id.workoutHistory)?.isShown == true }
        }
        main.tap(R.id.userProfile)
        assertEquals(UserProfileActivity::class.java.name, started().component?.className)
        main.tap(R.id.review)
        assertEquals(Uri.parse(context.getString(R.string.play_store_url)), started().data)
        // The social links open in a browser, which the test installs.
        val links = mapOf(R.id.instagram to R.string.instagram_url, R.id.facebook to R.string.facebook_url, R.id.website to R.string.website_url)
        for ((row, url) in links) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(url)))
            // The package manager gets a ResolveInfo for exactly this ACTION_VIEW intent, so the
            // link's intent resolves to an activity in this test.
            shadowOf(context.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
            })
            main.tap(row)
            assertEquals(view.data, started().data)
        }
        // Support is an e-mail to the address in the backend's settings.
        main.tap(R.id.support)
        val mail = started()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun aFinishedWorkoutIsListedInTheHistoryWhichIsEmptyBeforeAndOpensItsDetails() {
        val main = openSettingsTab()
        main.tap(R.id.workoutHistory)
        // Before any workout is finished, the history shows its empty message together with the
        // plan-selection button.
        await { main.findViewById<View>(R.id.emptyListMessage)?.isShown == true }
        assertTrue(main.findViewById<View>(R.id.select_plan_button).isShown)
        main.tap(R.id.back)

        val koin = KoinContextHandler.get()
        val source = WorkoutSource.Library()
        runBlocking {
            // The workout is created and completed on the same WorkoutSource.Library instance,
            // which gives the history its single entry.
            koin.get<WorkoutLibraryUseCase>().createWorkout("wo_core_builder", source)
            koin.get<WorkoutUseCase>().completeWorkoutManually(source, Date())
        }
        await { main.findViewById<View>(R.id.workoutHistory)?.isShown == true }
        // The history is opened again after completion, so the list is read with the finished
        // workout in it.
        main.tap(R.id.workoutHistory)
        val row = { main.findViewById<RecyclerView>(R.id.workoutList)?.getChildAt(0) }
        await { row() != null }
        assertEquals("Core builder", row()!!.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("60 kcal", row()!!.findViewById<TextView>(R.id.calories).text.toString())
        assertTrue(!main.findViewById<View>(R.id.emptyListMessage).isShown)
        // A tap opens the finished workout's details.
        row()!!.performClick()
        await { main.findViewById<TextView>(R.id.workoutTitle)?.text?.toString() == "Core builder" }
    }

    @Test
    fun aSubscriberSeesTheSubscriptionsPriceAndPeriod() {
        val sku = "com.dormevan.thirtydayfitness.1w_t10_1w"
        // The store lists the sku as weekly (P1W) at €9.99 with a three-day trial (P3D) and pays
        // its next purchase with "token-paid", which the server also knows. The asserted "3 days
        // free, then €9.99/week" is built from these values.
        val store = PlayStoreStandIn().apply { addProduct(sku, "€9.99", "P1W", "P3D"); registerPurchase(sku, "token-paid") }
        server.registerPurchase("token-paid", sku)
        // The app's billing (MonopolyImpl, as RamenDefinition builds it) on the stand-in store instead of Play's client.
        val oracle = KoinContextHandler.get().get<Oracle>()
        // lateinit lets the OracleSubscriptionManager lambda return the MonopolyImpl it is passed
        // into, so that lambda must not run before this assignment completes.
        lateinit var monopoly: MonopolyImpl
        monopoly = MonopolyImpl(context, BillingWrapperImpl(context) { _, listener -> store.setListener(listener) },
            oracle, null, repository = OracleSubscriptionManager(oracle) { monopoly })
        // override = true replaces the graph's Subscriptions with this MonopolyImpl before the
        // main screen is opened, so the screen reads subscription state from it.
        loadKoinModules(module(override = true) { single<Subscriptions> { monopoly } })
        val main = openSettingsTab()
        // The purchase is started only after the tab is open, so the subscription row is first
        // hidden and must then appear.
        monopoly.connect()
        runBlocking { monopoly.startPurchase(main, sku) }

        await { main.findViewById<View>(R.id.subscriptionInfo).isShown }
        main.tap(R.id.subscriptionInfo)
        val details = { main.findViewById<TextView>(R.id.subscriptionDetailsText)?.text?.toString().orEmpty() }
        await { details().isNotEmpty() }
        // Passing details() as the message makes a failure show the actual text.
        assertTrue(details(), details().startsWith("Your subscription: 3 days free, then €9.99/week."))
    }
}
