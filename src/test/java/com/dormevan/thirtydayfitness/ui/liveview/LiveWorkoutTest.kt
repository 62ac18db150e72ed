package com.dormevan.thirtydayfitness.ui.liveview

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.sounds.repository.SoundEffect
import app.user.repository.UserInfoRepository
import app.workout.WorkoutUseCase
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.ui.challenges.ChallengesTabTest.Companion.challengesScreen
import com.dormevan.thirtydayfitness.ui.challenges.ChallengesTabTest.Companion.challengesTab
import com.dormevan.thirtydayfitness.ui.challenges.ChallengesTabTest.Companion.items
import com.dormevan.thirtydayfitness.ui.challenges.ChallengesTabTest.Companion.openChallengesTab
import com.dormevan.thirtydayfitness.ui.challenges.ChallengesTabTest.Companion.openTheStarterChallenge
import com.dormevan.thirtydayfitness.ui.feedback.FeedbackActivity
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.workouts.details.WorkoutDetailsFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn
import java.io.File
import java.time.Duration

/** The live workout, started from a challenge day's workout details. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class LiveWorkoutTest {

    private lateinit var server: OracleStandIn
    private lateinit var main: MainActivity
    private val koin get() = KoinContextHandler.get()

    @Before
    fun setUp() {
        server = OracleStandIn(OracleStandIn.PORT).start()
        main = openChallengesTab()
    }

    @After
    fun tearDown() {
        // A finished or quit live workout leaves the process-wide mark that makes the details screen close when
        // it next resumes; the main activity here never resumes again, so the next test would inherit it.
        WorkoutDetailsFragment.sourceClass = null
        stopKoin()
        server.stop()
    }

    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(60_000, condition)) { "timed out" }

    private val tab get() = main.challengesTab()

    private val screen get() = main.challengesScreen()

    /** Opens day 1 of the starter challenge and starts its workout: the live workout it opens. */
    private fun startDayOne(): LiveViewActivity {
        // Day 1 acts once the challenge has loaded, and once (the start button stays hidden without a subscription).
        main.openTheStarterChallenge().getChildAt(0).performClick()
        await {
            tab!!.navController.currentDestination!!.id == R.id.workoutDetails && screen.findViewById<View?>(R.id.mainActionButton)?.visibility == View.VISIBLE
        }
        val source = tab!!.navController.currentBackStackEntry!!.arguments!!.getParcelable<WorkoutSource>("workoutSource")!!
        cacheMediaOf(source)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        // The button acts once the workout's state has loaded.
        val details = tab!!.childFragmentManager.primaryNavigationFragment as WorkoutDetailsFragment
        await { details.viewModel.state.value != null }
        screen.findViewById<View>(R.id.mainActionButton).performClick()
        await { app.peekNextStartedActivity() != null }
        val live = Robolectric.buildActivity(LiveViewActivity::class.java, app.nextStartedActivity).setup().get()
        await { pager(live).adapter?.itemCount ?: 0 > 0 }
        return live
    }

    /** The workout's exercise media, in the app's cache as if downloaded before (the seed's media host is a placeholder). */
    private fun cacheMediaOf(source: WorkoutSource) = runBlocking {
        val workouts = koin.get<WorkoutUseCase>()
        val info = workouts.observeWorkout(source).value
        val cache = RuntimeEnvironment.getApplication().cacheDir
        SoundEffect.values().forEach { File(cache, "sounds/en/${it.soundId}.mp3").touch() }
        listOfNotNull(info.warmupId, info.workoutId, info.cooldownId).forEach { id ->
            workouts.workoutRepository.workoutWithRelations(id).circuits.flatMap { it.sets }.forEach { set ->
                set.exercise?.let {
                    File(cache, "exercises/audio/${it.language}/${it.id}.mp3").touch()
                    File(cache, "exercises/preview/${it.id}.jpg").touch()
                    File(cache, "exercises/${it.id}.mp4").touch()
                }
                set.sounds.forEach { File(cache, "sounds/${it.language}/${it.id}.mp3").touch() }
            }
        }
    }

    private fun File.touch() {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(1))
    }

    private fun pager(live: LiveViewActivity) = live.findViewById<ViewPager2>(R.id.viewPager)

    /** The user swipes up to the next page, then [seconds] pass. */
    private fun swipeUp(live: LiveViewActivity, seconds: Long = 1) {
        val pager = pager(live)
        pager.setCurrentItem(pager.currentItem + 1, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    @Test
    fun aDayWorkoutRunToTheEndAndRatedIsStoredAndTheDayIsDone() {
        val live = startDayOne()
        val pages = pager(live).adapter!!.itemCount
        // Every page is swiped past after a few seconds, until the workout is over and the feedback shows.
        repeat(3 * pages) { if (live.findViewById<View?>(R.id.workoutDone) == null) swipeUp(live, 5) }
        await { live.findViewById<View?>(R.id.workoutDone) != null }

        val users = koin.get<UserInfoRepository>()
        val level = runBlocking { users.onboardedUserInfoEntity().fitnessLevel }
        live.findViewById<View>(R.id.feedbackTooHard).performClick()
        // Half a second after the rating, the done button closes the live workout.
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); live.isFinishing }
        assertNotEquals(level, runBlocking { users.onboardedUserInfoEntity().fitnessLevel })

        val workouts = koin.get<WorkoutUseCase>().workoutRepository
        assertEquals(1, runBlocking { workouts.countCompletedWorkoutsBySourceType<WorkoutSource.Challenge>().first() })
        assertTrue(runBlocking { workouts.observeCaloriesBurnt().first() } > 0)

        // Back in the challenge, day 1 is ticked.
        main.onBackPressed()
        await { screen.findViewById<RecyclerView?>(R.id.dayList)?.items()?.firstOrNull()?.findViewById<View>(R.id.check)?.visibility == View.VISIBLE }
    }

    @Test
    fun aSetPausedFromItsOverlayResumesFromIt() {
        val live = startTheFirstSet()
        val page = (pager(live).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager(live).currentItem)!!.itemView
        val play = page.findViewById<View>(R.id.play)
        fun tap(seconds: Long = 1) {
            play.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        }

        // A tap shows the pause button, which hides again after two seconds and can be shown again.
        tap(3)
        assertTrue(play.isShown)
        tap()
        tap()
        assertEquals(1f, page.findViewById<View>(R.id.playImage).alpha)
        // Tapping the play button resumes the set.
        tap()
        assertEquals(0f, page.findViewById<View>(R.id.playImage).alpha)
    }

    /** Starts day 1 and goes past the warm-up into the workout's first set. */
    private fun startTheFirstSet(): LiveViewActivity {
        val live = startDayOne()
        live.findViewById<View>(R.id.skip).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        swipeUp(live)
        return live
    }

    /** Starts the workout's first set, closes and quits: the quit reasons show. */
    private fun quitMidway(): LiveViewActivity {
        val live = startTheFirstSet()

        live.findViewById<View>(R.id.close).performClick()
        await { live.findViewById<View?>(R.id.liveViewCloseConfirmationQuitButton) != null }
        live.findViewById<View>(R.id.liveViewCloseConfirmationQuitButton).performClick()
        await { live.findViewById<View?>(R.id.feedbackDoLaterButton) != null }
        return live
    }

    @Test
    fun aWorkoutQuitMidwayWithAReasonIsNotCompleted() {
        val live = quitMidway()
        live.findViewById<View>(R.id.feedbackDoLaterButton).performClick()

        assertTrue(live.isFinishing)
        val workouts = koin.get<WorkoutUseCase>().workoutRepository
        assertEquals(0, runBlocking { workouts.countCompletedWorkoutsBySourceType<WorkoutSource.Challenge>().first() })
    }

    @Test
    fun aWorkoutQuitForAnotherReasonThanksForTheFeedbackThenCloses() {
        val live = quitMidway()
        live.findViewById<View>(R.id.feedbackOtherReasonButton).performClick()

        // The feedback form sends what is typed; back on the quit reasons, the thanks show for three seconds.
        val request = shadowOf(live).nextStartedActivityForResult.intent
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, request).setup().get()
        feedback.findViewById<EditText>(R.id.feedbackText).setText("Not today")
        feedback.findViewById<View>(R.id.sendButton).performClick()
        shadowOf(live).receiveResult(request, Activity.RESULT_OK, null)
        await { live.findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.actionDone }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        await { live.isFinishing }
        await { server.uploadedEvents().any { (it as Map<*, *>)["type"] == "live_session_quitted" } }
    }
}
