/*
 * Tests the plan tab's navigation graph hosted in a bare AppCompatActivity, with the app's Koin
 * graph, a fixed clock and locale, stored content, and a user who trains on Monday, Wednesday and
 * Friday. setUp waits until the repository has a plan state. The helpers find the week page the
 * pager shows by its "f" tag and read the workouts in that page's adapter list. The tests check
 * the shown week against the repository's state, change workout days through the settings dialog,
 * follow a locked later week to the paywall, and check the event the server receives when a
 * workout is replaced. tearDown restores the clock, the locale and the clock flow before stopping
 * Koin and the server.
 */
package com.dormevan.thirtydayfitness.ui.plan

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.args.clock
import app.args.localeProvider
import app.data.exercise.ClockUpdater
import app.data.exercise.FitnessPlanRepository
import app.feature.home.DayItem
import app.fitness.plan.adapter.WorkoutPlanAdapter
import app.setup.repository.SetupRepository
import app.user.repository.UserInfoRepository
import app.workout.entity.UserInfoEntity
import app.workouts.repository.WorkoutRepository
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/**
 * The plan tab as the app shows it: TDFApplication's Koin graph and plan generation, the tab's
 * navigation graph in its NavHostFragment, with the content imported and onboarding answers stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class PlanTabTest {

    private lateinit var server: OracleStandIn
    /**
     * Getters, so they always read the Koin context currently in effect, which tearDown stops
     * after each test.
     */
    private val koin get() = KoinContextHandler.get()
    private val plans get() = koin.get<FitnessPlanRepository>()

    @Before
    fun setUp() {
        server = OracleStandIn(OracleStandIn.PORT).start()
        // A Wednesday in a Monday-first locale: this week's Monday is past, Wednesday and Friday are to come.
        localeProvider = { Locale.UK }
        // Set at 10:00 in the system zone, so the date stays Wednesday in whatever zone the tests
        // run.
        val wednesday = Date.from(LocalDate.of(2024, 5, 8).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant())
        clock = { wednesday }
        runBlocking {
            // Emitting makes the clock flow take up the fixed time, so it must come after clock is
            // replaced.
            ClockUpdater().emit(true)
            koin.get<SetupRepository>().populateDb()
            // Monday, Wednesday and Friday: with today a Wednesday, the days still ahead this week
            // are Wednesday and Friday.
            koin.get<UserInfoRepository>().saveUserInfoEntity(
                UserInfoEntity(preferredWorkoutDaysOfWeek = setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY))
            )
        }
        // TDFApplication started the generation manager, which plans once the user and the workouts are stored.
        await { plans.state.value != null }
    }

    @After
    fun tearDown() {
        // ::Date makes a new Date on each call, which restores real time.
        clock = ::Date
        localeProvider = { Locale.getDefault() }
        // The clock flow keeps the last time it published; it goes back to the real time for the next tests.
        runBlocking { ClockUpdater().emit(true) }
        stopKoin()
        server.stop()
    }

    /**
     * Each round gives one second of looper time, so three rounds cover the week page's
     * three-second hold; idleUntil's result is checked, so a timeout fails with "timed out".
     */
    private fun await(condition: () -> Boolean) =
        check(AppStartTest.idleUntil(30_000) {
            // The week page holds a freshly generated plan for three seconds before showing it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            condition()
        }) { "timed out" }

    /** The plan tab's graph in its NavHostFragment, as the main screen hosts it. */
    private fun openPlanTab(): Fragment {
        // A plain activity is enough, because the graph needs only a NavHostFragment to run.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment.create(R.navigation.plan)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        return host
    }

    private fun Fragment.shownWeek(): Fragment {
        // The cast fails if a destination other than the plan's main screen is showing.
        val main = childFragmentManager.primaryNavigationFragment as FitnessPlanMainFragment
        val pager = main.requireView().findViewById<ViewPager2>(R.id.fitness_plan_week_pager)
        // Looks the page fragment up under "f" plus the pager's current item.
        return main.childFragmentManager.findFragmentByTag("f${pager.currentItem}")!!
    }

    private fun Fragment.workoutNamesShown(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.fitness_plan_workouts)
        // Reads the adapter's submitted list, not the views, so workouts off screen count too; day
        // rows and other item types are filtered out.
        return (list.adapter as WorkoutPlanAdapter).currentList.filterIsInstance<DayItem.WorkoutItem>().map { it.workout.name }
    }

    private fun namesOf(week: FitnessPlanState.WeekPlan) = runBlocking {
        // Resolves each planned workout id to its name, day by day in order, to compare with what
        // the page lists.
        week.dailyPlans.flatMap { it.workouts }.map { koin.get<WorkoutRepository>().workout(it.workoutId).name }
    }

    @Test
    fun thePlanTabShowsTheGeneratedWeekAndItsDays() {
        val host = openPlanTab()
        await { host.shownWeek().workoutNamesShown().isNotEmpty() }

        val state = plans.state.value!!
        val main = host.childFragmentManager.primaryNavigationFragment as FitnessPlanMainFragment
        val pager = main.requireView().findViewById<ViewPager2>(R.id.fitness_plan_week_pager)
        // One pager page per week kind in the state, and the pager opens on the current week
        // number.
        assertEquals(state.allWeekKinds.size, pager.adapter!!.itemCount)
        assertEquals(state.currentWeekNumber, pager.currentItem)

        val week = host.shownWeek()
        assertEquals("This week", week.requireView().findViewById<TextView>(R.id.fitness_plan_week_title).text.toString())
        assertEquals(7, week.requireView().findViewById<RecyclerView>(R.id.fitness_plan_days).adapter!!.itemCount)
        assertEquals(namesOf(state.currentWeekPlan), week.workoutNamesShown())
        // A workout card on screen carries its workout's name.
        val list = week.requireView().findViewById<RecyclerView>(R.id.fitness_plan_workouts)
        // Only the cards laid out on screen are read here, unlike the adapter list above.
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.workout_title)?.text?.toString() }
        assertTrue(titles.toString(), titles.isNotEmpty() && titles.all { it in namesOf(state.currentWeekPlan) })
    }

    @Test
    fun changingTheWorkoutDaysInThePlanSettingsChangesThePlanShown() {
        val host = openPlanTab()
        await { host.shownWeek().workoutNamesShown().isNotEmpty() }
        // Today is Wednesday, so Monday has passed and is not listed; Wednesday and Friday remain.
        assertEquals(listOf(DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY), host.shownWeek().workoutDaysShown())

        host.shownWeek().requireView().findViewById<View>(R.id.fitness_plan_settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = host.childFragmentManager.primaryNavigationFragment as FitnessPlanSettingsFragment
        await { settings.requireView().findViewById<TextView>(R.id.workout_days_summary).text.isNotEmpty() }
        // Days are listed in the locale's order, with short names.
        assertEquals("Mon, Wed, Fri", settings.requireView().findViewById<TextView>(R.id.workout_days_summary).text.toString())

        // Workout days: Wednesday off, Thursday on (the list starts on the locale's Monday).
        settings.requireView().findViewById<View>(R.id.workout_days_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Positions count from Monday, so position 2, Wednesday, is turned off and position 3,
        // Thursday, is turned on.
        dialog.listView.performItemClick(null, 2, 2)
        dialog.listView.performItemClick(null, 3, 3)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Mon, Thu, Fri", settings.requireView().findViewById<TextView>(R.id.workout_days_summary).text.toString())

        settings.requireView().findViewById<View>(R.id.save).performClick()

        // Saving stores the days, the plan is generated again and the tab shows it.
        await { host.childFragmentManager.primaryNavigationFragment is FitnessPlanMainFragment }
        // With Wednesday off, this week now shows Thursday and Friday.
        await { host.shownWeek().workoutDaysShown() == listOf(DayOfWeek.THURSDAY, DayOfWeek.FRIDAY) }
        assertEquals(setOf(DayOfWeek.MONDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY), runBlocking { koin.get<UserInfoRepository>().onboardedUserInfoEntity() }.preferredWorkoutDaysOfWeek)
        assertEquals(namesOf(plans.state.value!!.currentWeekPlan), host.shownWeek().workoutNamesShown())
    }

    @Test
    fun withoutASubscriptionTheLaterWeeksAreLockedAndTheirFooterOpensThePaywall() {
        val host = openPlanTab()
        await { host.shownWeek().workoutItemsShown().isNotEmpty() }
        // The current week is open even without a subscription.
        assertTrue(host.shownWeek().workoutItemsShown().none { it.isLocked })

        host.shownWeek().requireView().findViewById<View>(R.id.fitness_plan_next_week).performClick()
        // The wait ends only once the pager has moved and the new page lists workouts from week 1.
        await { host.shownWeek().workoutItemsShown().let { it.isNotEmpty() && it.first().scheduledWorkout.weekNumber == 1 } }
        assertTrue(host.shownWeek().workoutItemsShown().all { it.isLocked })

        val list = host.shownWeek().requireView().findViewById<RecyclerView>(R.id.fitness_plan_workouts)
        list.getChildAt(0).findViewById<View>(R.id.unlock_premium).performClick()
        // The paywall intent is checked for its source extra, "plan".
        val paywall = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PayWallActivity::class.java.name, paywall.component!!.className)
        assertEquals("plan", paywall.getStringExtra(PayWallActivity.SOURCE_KEY))
    }

    @Test
    fun replacingAPlannedWorkoutReportsItWithTheUsersFitnessLevel() {
        val host = openPlanTab()
        await { host.shownWeek().workoutItemsShown().isNotEmpty() }
        val list = host.shownWeek().requireView().findViewById<RecyclerView>(R.id.fitness_plan_workouts)
        // The first laid-out card with a replace button; its adapter position gives the workout
        // item it shows.
        val card = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.workout_replace) != null }
        val workout = (list.adapter as WorkoutPlanAdapter).currentList[list.getChildAdapterPosition(card)] as DayItem.WorkoutItem

        card.findViewById<View>(R.id.workout_replace).performClick()

        // A lambda, so each call reads the server's uploads anew.
        val reported = { server.uploadedEvents().map { it as Map<*, *> }.filter { it["type"] == "replace_workout_tapped" } }
        await { reported().isNotEmpty() }
        // single fails if there are two such events, so one tap must report exactly once.
        assertEquals(mapOf("workout_identifier" to workout.workout.id, "user_fitness_level" to "beginner_1"), reported().single()["data"])
    }

    private fun Fragment.workoutItemsShown(): List<DayItem.WorkoutItem> {
        val list = requireView().findViewById<RecyclerView>(R.id.fitness_plan_workouts)
        return (list.adapter as WorkoutPlanAdapter).currentList.filterIsInstance<DayItem.WorkoutItem>()
    }

    private fun Fragment.workoutDaysShown(): List<DayOfWeek> {
        val list = requireView().findViewById<RecyclerView>(R.id.fitness_plan_workouts)
        // The day of the week of each listed workout, in list order.
        return (list.adapter as WorkoutPlanAdapter).currentList.filterIsInstance<DayItem.WorkoutItem>().map { it.date.dayOfWeek }
    }
}
