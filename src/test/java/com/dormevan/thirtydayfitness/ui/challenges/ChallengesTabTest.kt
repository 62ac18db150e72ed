package com.dormevan.thirtydayfitness.ui.challenges

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.OnboardingStatusStore
import app.paywall.unlock.UnlockCondition
import app.ui.setup.SetupViewModel
import app.user.repository.UserInfoRepository
import app.workout.WorkoutUseCase
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.ui.liveview.WorkoutStats
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn

/** The Challenges tab of the main screen: the list of challenges, a challenge's 30 days, its workouts and locked days. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class ChallengesTabTest {

    /**
     * Started again for every test on a fixed port; the app opened in setUp reaches it there.
     */
    private lateinit var server: OracleStandIn
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = OracleStandIn(OracleStandIn.PORT).start()
        main = openChallengesTab()
    }

    @After
    fun tearDown() {
        // Koin is stopped so the application built for the next test can start it again.
        stopKoin()
        // Frees the fixed port for the next test's server.
        server.stop()
    }

    /**
     * Fails the test with "timed out" when idleUntil gives up before the condition holds.
     */
    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(30_000, condition)) { "timed out" }

    /**
     * Null until the tab's host fragment is added, hence the `!!` at each use.
     */
    private val tab get() = main.challengesTab()

    /**
     * Read afresh at every use, since each navigation puts a new screen in the tab.
     */
    private val screen get() = main.challengesScreen()

    @Test
    fun theTabListsTheSeededChallengesAndOpensOne() {
        // Two rows: the "All challenges" row and the one seeded challenge.
        await { screen.findViewById<RecyclerView?>(R.id.challengesList)?.childCount == 2 }
        val list = screen.findViewById<RecyclerView>(R.id.challengesList).items()
        assertEquals(listOf("All challenges", STARTER), list.map { it.text(R.id.title) })

        val days = main.openTheStarterChallenge()

        assertEquals(R.id.challengeDetails, tab!!.navController.currentDestination!!.id)
        assertEquals(STARTER, screen.text(R.id.toolbarTitleCollapsed))
        // Without a subscription the unlock button stands in the start button's place.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.startButton).visibility)
        assertEquals("Unlock day 1", screen.text(R.id.lockButton))
        // The grid's first row: days 1 to 5.
        assertEquals(listOf("1", "2", "3", "4", "5"), days.items().take(5).map { it.text(R.id.title) })
    }

    @Test
    fun dayOneLeadsToItsWorkoutAndOnceDoneTheNextDayIsLockedBehindThePaywall() {
        // The first day of the grid is day 1.
        main.openTheStarterChallenge().getChildAt(0).performClick()

        // The day's workout screen, with the workout the challenge picked for day 1.
        await { tab!!.navController.currentDestination!!.id == R.id.workoutDetails && screen.findViewById<View?>(R.id.mainActionButton) != null }
        val source = tab!!.navController.currentBackStackEntry!!.arguments!!.getParcelable<WorkoutSource>("workoutSource")
        // The arguments read as challenge, day 1 and workout 1.
        assertEquals(WorkoutSource.Challenge(CHALLENGE_ID, 1, 1), source)
        // Completes the workout through the use case, without running the live screen.
        runBlocking { KoinContextHandler.get().get<WorkoutUseCase>().completeWorkoutFromLive(source!!, WorkoutStats(workoutTime = 600)) }
        main.onBackPressed()

        // Day 1 is done; with one free workout, day 2 is locked.
        await { screen.findViewById<RecyclerView?>(R.id.dayList)?.items()?.firstOrNull()?.findViewById<View>(R.id.check)?.visibility == View.VISIBLE }
        val days = screen.findViewById<RecyclerView>(R.id.dayList).items()
        assertEquals(View.VISIBLE, days[1].findViewById<View>(R.id.lockBadge).visibility)
        assertEquals("Unlock day 2", screen.text(R.id.lockButton))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drops activities started earlier, so the next one read is the one the click on day 2
        // starts.
        app.clearNextStartedActivities()
        days[1].performClick()

        val paywall = app.nextStartedActivity
        assertEquals(PayWallActivity::class.java.name, paywall.component!!.className)
        // The paywall is told which lock sent the user there.
        assertEquals(UnlockCondition.LOCKED_CHALLENGE.label, paywall.getStringExtra(PayWallActivity.SOURCE_KEY))
    }

    companion object {
        const val CHALLENGE_ID = "ch_30_day_starter"
        const val STARTER = "30-day starter challenge"

        /** The first screens of the other tabs that are not in the build yet stand as empty screens. */
        private object MissingScreens : FragmentFactory() {
            /**
             * Falls back to an empty Fragment only when the class cannot be instantiated; every
             * other fragment is built as usual.
             */
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                try {
                    super.instantiate(classLoader, className)
                } catch (e: Fragment.InstantiationException) {
                    Fragment()
                }
        }

        /** A user past onboarding on the main screen's Challenges tab: setup, a stored profile, onboarding done. */
        fun openChallengesTab(): MainActivity {
            // A copy of the test's await, which this companion function cannot reach.
            val await = { condition: () -> Boolean -> check(AppStartTest.idleUntil(30_000, condition)) { "timed out" } }
            // A fresh install: the setup imports the content and sends the user to the onboarding.
            val setup = AppStartTest.launch()
            val destination = setup.getViewModel<SetupViewModel>().destinationEvent
            await { destination.value != null }
            // The onboarding ends: the user's profile is stored and the main screen opens.
            val koin = KoinContextHandler.get()
            runBlocking { koin.get<UserInfoRepository>().saveUserInfoEntity(UserInfoEntity(dailyWorkoutTimeMinutes = 10)) }
            koin.get<OnboardingStatusStore>().markCompleted()
            MainActivity.start(setup)
            // Robolectric only records the intent MainActivity.start sends, so the main screen is
            // built from it.
            val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(setup).nextStartedActivity)
            // Set before setup(), because the fragment manager instantiates the tab screens during
            // onCreate.
            controller.get().supportFragmentManager.fragmentFactory = MissingScreens
            val main = controller.setup().get()
            // The bottom navigation can switch tabs only once the nav controller is ready.
            await { main.navControllerLiveData != null }
            main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.challenges_nav
            return main
        }

        /** The Challenges tab's host, once the tab is shown. */
        fun MainActivity.challengesTab() = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>()
            .firstOrNull { it.navController.graph.id == R.id.challenges_nav }

        /** The screen the tab shows; an empty view until it has one. */
        fun MainActivity.challengesScreen() = challengesTab()?.childFragmentManager?.primaryNavigationFragment?.view ?: View(this)

        /** Opens the starter challenge from the list; its 30 days show once it has loaded. */
        fun MainActivity.openTheStarterChallenge(): RecyclerView {
            val await = { condition: () -> Boolean -> check(AppStartTest.idleUntil(30_000, condition)) { "timed out" } }
            await { challengesScreen().findViewById<RecyclerView?>(R.id.challengesList)?.items()?.any { it.text(R.id.title) == STARTER } == true }
            challengesScreen().findViewById<RecyclerView>(R.id.challengesList).items().first { it.text(R.id.title) == STARTER }.performClick()
            // Waits on the adapter's count, since only the rows laid out so far are children.
            await { challengesScreen().findViewById<RecyclerView?>(R.id.dayList)?.adapter?.itemCount == 30 }
            return challengesScreen().findViewById(R.id.dayList)
        }

        /**
         * Only the rows laid out as children, not every adapter item.
         */
        fun RecyclerView.items() = (0 until childCount).map { getChildAt(it) }

        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    }
}
