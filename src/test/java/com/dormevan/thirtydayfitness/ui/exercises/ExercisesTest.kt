package com.dormevan.thirtydayfitness.ui.exercises

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.library.LibraryTest
import com.dormevan.thirtydayfitness.ui.exercises.filters.ExercisesFiltersDialogFragment
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn

/** The Library tab's exercise list, its filters sheet and an exercise's details, over the content the setup imports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class ExercisesTest {

    /**
     * This is null until `openExercises` runs, so `tearDown` stops the server only if one was
     * created.
     */
    private var server: OracleStandIn? = null

    @After
    fun tearDown() {
        stopKoin()
        server?.stop()
    }

    /**
     * Throws an `IllegalStateException` with "timed out" when the condition does not hold within
     * the 30-second limit passed to `idleUntil`.
     */
    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(30_000, condition)) { "timed out" }

    /** Imports the seed content through the setup screen, shows the `library` graph and opens the exercise list. */
    private fun openExercises(): AppCompatActivity {
        // The server is stored before `openLibrary` runs, so `tearDown` can still stop it if
        // opening fails.
        val host = LibraryTest.openLibrary(OracleStandIn(OracleStandIn.PORT).also { server = it })
        host.findViewById<View>(R.id.exercise).performClick()
        // Six is the number of exercises the test expects from the seed content with no filter
        // applied.
        await { host.findViewById<View>(R.id.exerciseList) != null && host.exerciseTitles().size == 6 }
        return host
    }

    /**
     * Reads the adapter's data rather than the visible rows, so off-screen exercises count too.
     * Items that are not exercises are skipped.
     */
    private fun AppCompatActivity.exerciseTitles(): List<String> =
        (findViewById<RecyclerView>(R.id.exerciseList).adapter as ExercisesFragment.ExerciseListAdapter).items
            .filterIsInstance<ExercisesFragment.Item.Exercise>().map { it.exercise.exercise.name }

    /**
     * `single` fails unless exactly one nav host is present. `singleOrNull` returns null while the
     * sheet is closed, which lets the test detect that it was dismissed.
     */
    private fun AppCompatActivity.filtersSheet(): ExercisesFiltersDialogFragment? =
        supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().childFragmentManager.fragments
            .filterIsInstance<ExercisesFiltersDialogFragment>().singleOrNull()

    /**
     * Only laid-out children are searched, so this returns null for a row that is not on screen
     * yet.
     */
    private fun AppCompatActivity.row(title: String): View? {
        val list = findViewById<RecyclerView>(R.id.exerciseList)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }
    }

    @Test
    fun theFiltersSheetAndTheSearchNarrowTheListDownToTheEmptyState() {
        val activity = openExercises()
        activity.findViewById<View>(R.id.exercises_filters).performClick()
        await { activity.filtersSheet()?.view != null }
        val sheet = activity.filtersSheet()!!.requireView()
        val browse = sheet.findViewById<TextView>(R.id.filters_browse_button)
        // The button's label carries the match count, so six means no filter is active yet.
        await { browse.text == activity.getString(R.string.exercises_filter_action_button_title, 6) }

        val bodyParts = sheet.findViewById<ChipGroup>(R.id.filters_body_parts_chips)
        (0 until bodyParts.childCount).map { bodyParts.getChildAt(it) as TextView }.single { it.text == "Core" }.performClick()
        // Picking "Core" narrows the count from 6 to 2.
        await { browse.text == activity.getString(R.string.exercises_filter_action_button_title, 2) }
        // A selection that matches no exercise cannot be browsed.
        sheet.findViewById<View>(R.id.filters_level_master).performClick()
        await { browse.text == activity.getString(R.string.exercises_filter_action_button_title, 0) }
        assertFalse(browse.isEnabled)
        // A second tap clears the level again, which brings back the two Core matches and
        // re-enables the button.
        sheet.findViewById<View>(R.id.filters_level_master).performClick()
        await { browse.isEnabled }
        browse.performClick()

        await { activity.filtersSheet() == null && activity.exerciseTitles() == listOf("Plank", "Side plank") }
        assertEquals("2 " + activity.getString(R.string.library_navbar_exercises),
            activity.findViewById<TextView>(R.id.exercises_toolbar_title).text.toString())

        // The test expects "side" to match "Side plank", so the search ignores case.
        activity.findViewById<TextView>(R.id.exercises_search).text = "side"
        await { activity.exerciseTitles() == listOf("Side plank") }
        activity.findViewById<TextView>(R.id.exercises_search).text = "squat"
        // The empty-state view may be absent until nothing matches, which is why it is checked for
        // null while waiting.
        await { activity.exerciseTitles().isEmpty() && activity.findViewById<TextView>(R.id.no_elements_message) != null }
        assertEquals(activity.getString(R.string.library_exercises_no_results),
            activity.findViewById<TextView>(R.id.no_elements_message).text.toString())
    }

    @Test
    fun anExerciseOfTheListOpensItsDetails() {
        val activity = openExercises()
        await { activity.row("Plank") != null }
        activity.row("Plank")!!.performClick()

        await { activity.findViewById<TextView>(R.id.toolbarTitleCollapsed)?.text?.toString() == "Plank" }
        // On the details screen, the `repetitions` field shows the exercise's body part.
        assertEquals("Core", activity.findViewById<TextView>(R.id.repetitions).text.toString())
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.descriptionList).adapter!!.itemCount)
        // Opened from the library, the screen offers no replacement.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mainActionButton).visibility)
    }
}
