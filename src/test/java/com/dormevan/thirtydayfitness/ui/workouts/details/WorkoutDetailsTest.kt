/*
 * Opens a library workout's details under Robolectric. openDetails starts the OracleStandIn
 * server, waits for the launch's SetupViewModel to emit a destination, and stores a default
 * profile. It then hosts the library navigation graph in a bare AppCompatActivity and taps through
 * the workout list to the row with the given title. One test checks the locked state and the
 * paywall intent; the other stars the workout and finds it again through the favourites row.
 */
package com.dormevan.thirtydayfitness.ui.workouts.details

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.setup.SetupViewModel
import app.user.repository.UserInfoRepository
import app.workout.WorkoutUseCase
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import com.dormevan.thirtydayfitness.ui.workouts.WorkoutsFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/** A library workout's details, opened from the Library tab's workout list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class WorkoutDetailsTest {

    /**
     * Nullable because openDetails creates it, so tearDown stops it only if a test got that far.
     */
    private var server: OracleStandIn? = null

    @After
    fun tearDown() {
        stopKoin()
        server?.stop()
    }

    /**
     * Polls for up to 30 seconds and fails with "timed out" when the condition never holds.
     */
    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(30_000, condition)) { "timed out" }

    /** Imports the seed content, shows the `library` graph, opens the workout list and taps [title]. */
    private fun openDetails(title: String): AppCompatActivity {
        server = OracleStandIn(OracleStandIn.PORT).also { it.start() }
        // A non-null destination event is taken as the end of the app's setup before the library
        // list is opened.
        val destination = AppStartTest.launch().getViewModel<SetupViewModel>().destinationEvent
        await { destination.value != null }
        // The onboarding answers a library workout is built from.
        runBlocking { KoinContextHandler.get().get<UserInfoRepository>().saveUserInfoEntity(UserInfoEntity()) }
        // A plain AppCompatActivity hosts the library graph directly, without MainActivity or its
        // bottom navigation.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NavHostFragment.create(R.navigation.library)).commitNow()
        host.findViewById<View>(R.id.workouts).performClick()
        await { rowTitled(host, title) != null }
        rowTitled(host, title)!!.performClick()
        await { host.findViewById<TextView>(R.id.workoutTitle)?.text?.toString() == title }
        return host
    }

    private fun rowTitled(host: AppCompatActivity, title: String): View? {
        // Returns null while the list isn't in the hierarchy. Only attached children are searched,
        // so a row outside the laid-out area is not found.
        val list = host.findViewById<RecyclerView>(R.id.workoutList) ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }
    }

    @Test
    fun aLockedWorkoutShowsTheWallAndItsUnlockButtonOpensThePaywall() {
        val details = openDetails("Core builder")
        // A locked workout shows lockedButton in place of mainActionButton, and goPremium is
        // polled for rather than asserted at once.
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.lockedButton).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.mainActionButton).visibility)
        await { details.findViewById<View>(R.id.goPremium) != null }

        details.findViewById<View>(R.id.lockedButton).performClick()
        // The paywall is checked as the next intent started on the application.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PayWallActivity::class.java.name, started.component?.className)
    }

    @Test
    fun aWorkoutMarkedWithTheStarIsListedInTheFavouritesWhichOpenItsDetails() {
        val host = openDetails("Core builder")
        host.findViewById<View>(R.id.favorite_icon).performClick()
        val workouts = KoinContextHandler.get().get<WorkoutUseCase>()
        // Each poll takes the first emission of the favourites flow, so the use case must list
        // exactly "Core builder" before the UI is used.
        await { runBlocking { workouts.getFavoriteWorkouts().first() }.map { it.name } == listOf("Core builder") }

        host.findViewById<View>(R.id.back).performClick()
        // The favourites entry is found by its view-holder type among the attached rows, not by
        // any text.
        val favouritesRow = {
            host.findViewById<RecyclerView>(R.id.workoutList)?.let { list ->
                (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                    .firstOrNull { it is WorkoutsFragment.WorkoutAdapter.FavoritesViewHolder }?.itemView
            }
        }
        await { favouritesRow() != null }
        favouritesRow()!!.performClick()
        // Waits both for the empty-message view to exist and for the starred workout's row to be
        // listed.
        await { host.findViewById<View>(R.id.emptyListMessage) != null && rowTitled(host, "Core builder") != null }
        rowTitled(host, "Core builder")!!.performClick()
        await { host.findViewById<TextView>(R.id.workoutTitle)?.text?.toString() == "Core builder" }
    }
}
