package com.dormevan.thirtydayfitness.ui.library

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.setup.SetupViewModel
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.workouts.WorkoutsFragment
import com.dormevan.thirtydayfitness.ui.workouts.filters.WorkoutsFiltersDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn

/** The Library tab's screens in the tab's own graph, over the content the setup imports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class LibraryTest {

    /**
     * Held only so tearDown can stop it; null if a test failed before openLibrary.
     */
    private var server: OracleStandIn? = null

    @After
    fun tearDown() {
        stopKoin()
        server?.stop()
    }

    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(30_000, condition)) { "timed out" }

    private fun openLibrary(): AppCompatActivity = openLibrary(OracleStandIn(OracleStandIn.PORT).also { server = it })

    private fun AppCompatActivity.openWorkouts(): AppCompatActivity = apply {
        findViewById<View>(R.id.workouts).performClick()
        // Waits for both the list view and its two seeded workouts.
        await { findViewById<View>(R.id.workoutList) != null && workoutTitles().size == 2 }
    }

    /**
     * single() expects the activity to hold only the NavHostFragment; the sheet lives among that
     * host's child fragments.
     */
    private fun AppCompatActivity.filtersSheet(): WorkoutsFiltersDialogFragment? =
        supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<WorkoutsFiltersDialogFragment>().singleOrNull()

    private fun AppCompatActivity.workoutTitles(): List<String> {
        val list = findViewById<RecyclerView>(R.id.workoutList)
        // Keeps only Workout entries, dropping other Item kinds such as the empty-state row.
        return (list.adapter as WorkoutsFragment.WorkoutAdapter).items
            .filterIsInstance<WorkoutsFragment.Item.Workout>().map { it.workout.name }
    }

    /**
     * Searches only inside the list and gives null while no view with that id is bound there.
     */
    private fun AppCompatActivity.shownText(id: Int): String? =
        findViewById<RecyclerView>(R.id.workoutList).findViewById<TextView>(id)?.text?.toString()

    @Test
    fun theWorkoutsCardOpensTheListWhichTheSearchNarrowsDownToTheEmptyState() {
        val activity = openLibrary().openWorkouts()
        assertEquals(setOf("Full body starter", "Core builder"), activity.workoutTitles().toSet())

        // Setting the text is what triggers filtering; the result is polled because it applies
        // asynchronously.
        activity.findViewById<TextView>(R.id.workouts_search).text = "core"
        await { activity.workoutTitles() == listOf("Core builder") }

        activity.findViewById<TextView>(R.id.workouts_search).text = "no such workout"
        await { activity.shownText(R.id.no_elements_message) != null }
        // The empty state is a row inside the list, holding the no-results string.
        assertEquals(activity.getString(R.string.library_workouts_no_results), activity.shownText(R.id.no_elements_message))
    }

    @Test
    fun aFocusChosenInTheFiltersSheetFiltersTheListAndCountsItInTheTitle() {
        val activity = openLibrary().openWorkouts()
        activity.findViewById<View>(R.id.workouts_filters).performClick()
        await { activity.filtersSheet()?.view != null }
        val sheet = activity.filtersSheet()!!.requireView()
        val browse = sheet.findViewById<TextView>(R.id.filters_browse_button)
        // The button's text is formatted with the number of matching workouts: 2 with no filter.
        await { browse.text == activity.getString(R.string.workouts_filter_action_button_title, 2) }

        // The core focus leaves only Core builder, so the count drops from 2 to 1.
        sheet.findViewById<View>(R.id.filters_focus_core).performClick()
        await { browse.text == activity.getString(R.string.workouts_filter_action_button_title, 1) }
        browse.performClick()

        // Browsing both dismisses the sheet and applies the filter to the list.
        await { activity.filtersSheet() == null && activity.workoutTitles() == listOf("Core builder") }
        // The toolbar title is the count, a space, then the workouts label: "1 " plus the label
        // here.
        assertEquals("1 " + activity.getString(R.string.library_navbar_workouts),
            activity.findViewById<TextView>(R.id.workouts_toolbar_title).text.toString())
    }

    companion object {
        /** Imports the seed content through the setup screen, then shows the `library` graph in a NavHost. */
        fun openLibrary(server: OracleStandIn): AppCompatActivity {
            // Started here for every caller, so callers pass it unstarted.
            server.start()
            val destination = AppStartTest.launch().getViewModel<SetupViewModel>().destinationEvent
            // The same wait as the instance await, written out because the companion cannot call
            // it.
            check(AppStartTest.idleUntil(30_000) { destination.value != null }) { "timed out" }
            // An activity the manifest does not declare takes the application's theme.
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            host.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, NavHostFragment.create(R.navigation.library)).commitNow()
            return host
        }
    }
}
