package com.dormevan.thirtydayfitness.ui.exercises

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.args.clock
import app.args.localeProvider
import app.data.exercise.ClockUpdater
import app.data.exercise.FitnessPlanRepository
import app.setup.repository.SetupRepository
import app.user.repository.UserInfoRepository
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExerciseBottomSheet
import com.dormevan.thirtydayfitness.ui.plan.FitnessPlanMainFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/** Replacing an exercise of this week's plan workout from its details, through the replace sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class ReplaceExerciseTest {

    private var server: OracleStandIn? = null

    @After
    fun tearDown() {
        // clock and localeProvider are global values that openPlanTab overrides, so they are reset
        // after every test.
        clock = ::Date
        localeProvider = { Locale.getDefault() }
        // Mirrors the emit in openPlanTab, this time after the real clock is back.
        runBlocking { ClockUpdater().emit(true) }
        stopKoin()
        server?.stop()
    }

    /**
     * Each poll advances the main looper's clock by a second before testing condition, so UI
     * delays elapse while waiting. check throws IllegalStateException("timed out") when idleUntil
     * reports failure.
     */
    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(30_000) {
        // The week page holds a freshly generated plan for three seconds before showing it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        condition()
    }) { "timed out" }

    /** The plan tab's graph with this week's plan generated, as PlanTabTest sets it up. */
    private fun openPlanTab(): Fragment {
        server = OracleStandIn(OracleStandIn.PORT).also { it.start() }
        localeProvider = { Locale.UK }
        // A fixed Wednesday at ten in the system zone, matching the single preferred workout day
        // saved below.
        val wednesday = Date.from(LocalDate.of(2024, 5, 8).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant())
        clock = { wednesday }
        val koin = KoinContextHandler.get()
        runBlocking {
            // The clock is pinned before this emit, and the plan is awaited only after the
            // database is populated and the user is saved.
            ClockUpdater().emit(true)
            koin.get<SetupRepository>().populateDb()
            koin.get<UserInfoRepository>().saveUserInfoEntity(UserInfoEntity(preferredWorkoutDaysOfWeek = setOf(DayOfWeek.WEDNESDAY)))
        }
        await { koin.get<FitnessPlanRepository>().state.value != null }
        // A bare AppCompatActivity hosts just the plan graph, without the main screen around it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment.create(R.navigation.plan)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        return host
    }

    /**
     * Only children that are currently laid out, not every adapter item.
     */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    /**
     * Null until the sheet is added and again after it is dismissed.
     */
    private fun Fragment.replaceSheet(): ReplaceExerciseBottomSheet? =
        childFragmentManager.fragments.filterIsInstance<ReplaceExerciseBottomSheet>().singleOrNull()

    @Test
    fun anExerciseChosenInTheReplaceSheetTakesThePlaceOfTheOriginalInTheWorkout() {
        val host = openPlanTab()
        // Re-evaluated on every call because the current page can change. ViewPager2's fragment
        // adapter tags each page "f" plus its item id.
        val week = {
            val main = host.childFragmentManager.primaryNavigationFragment as FitnessPlanMainFragment
            val pager = main.requireView().findViewById<ViewPager2>(R.id.fitness_plan_week_pager)
            main.childFragmentManager.findFragmentByTag("f${pager.currentItem}")
        }
        // Skips rows that have no workout_title view.
        val workoutRow = { week()?.view?.findViewById<RecyclerView>(R.id.fitness_plan_workouts)?.rows()?.firstOrNull { it.findViewById<View>(R.id.workout_title) != null } }
        await { workoutRow() != null }
        workoutRow()!!.performClick()

        val details = { host.requireActivity().findViewById<RecyclerView>(R.id.workoutList) }
        // A set row is one whose replaceExercise control is visible.
        val setRow = { details()?.rows()?.firstOrNull { it.findViewById<View>(R.id.replaceExercise)?.visibility == View.VISIBLE } }
        await { setRow() != null }
        // The adapter position is kept so the final check can look the row up again after the list
        // rebinds.
        val position = details()!!.getChildAdapterPosition(setRow()!!)
        val original = setRow()!!.findViewById<TextView>(R.id.title).text.toString()
        setRow()!!.findViewById<View>(R.id.replaceExercise).performClick()

        // Waits for at least three alternative rows; a missing sheet or list counts as zero.
        await { host.replaceSheet()?.view?.findViewById<RecyclerView>(R.id.alternative_exercises_recycler)?.childCount ?: 0 >= 3 }
        val sheet = host.replaceSheet()!!.requireView()
        val done = sheet.findViewById<View>(R.id.exercise_replace_done)
        // The exercise in the workout starts out chosen, so there is nothing to confirm yet.
        assertFalse(done.isEnabled)
        // Picks the first row with a non-empty title that differs from the original, so confirming
        // it is an actual change.
        val alternative = sheet.findViewById<RecyclerView>(R.id.alternative_exercises_recycler).rows()
            .first { it.findViewById<TextView>(R.id.exercise_item_title)?.text?.let { t -> t.isNotEmpty() && t.toString() != original } == true }
        val replacement = alternative.findViewById<TextView>(R.id.exercise_item_title).text.toString()
        alternative.findViewById<View>(R.id.check_button).performClick()
        await { done.isEnabled }
        done.performClick()

        // The sheet must be gone first, so the title read below comes from the updated details
        // list.
        await { host.replaceSheet() == null }
        // findViewHolderForAdapterPosition is null while that row is not laid out, which just
        // keeps the poll going until the title equals the replacement.
        await {
            details()?.findViewHolderForAdapterPosition(position)?.itemView
                ?.findViewById<TextView>(R.id.title)?.text?.toString() == replacement
        }
    }
}
