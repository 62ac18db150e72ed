/*
 * Checks the feedback form reached from a workout's details in the Library graph. A sent message
 * is uploaded as a feedback_sent event and leads to the thanks destination. Backing out with typed
 * text asks first and uploads nothing. openFeedbackFromDetails walks the shared path: it turns
 * premium on, runs the setup, saves a default user, hosts the library graph, opens Core builder
 * and taps its feedback button. It returns the details host, the intent that host started for a
 * result, and a FeedbackActivity built from that intent, so a test can play the form's result back
 * into the details.
 */
package com.dormevan.thirtydayfitness.ui.feedback

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.setup.SetupViewModel
import app.user.repository.UserInfoRepository
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.oracle.OracleStandIn

/** The feedback form as workout details opens it; what is sent goes out as an analytics event to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class FeedbackTest {

    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * Passes condition straight to idleUntil, with no extra clock advance per poll.
     */
    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(30_000, condition)) { "timed out" }

    /** Opens "Core builder" from the Library tab's list (unlocked: the backend grants premium) and taps its feedback button. */
    private fun openFeedbackFromDetails(): Triple<AppCompatActivity, android.content.Intent, FeedbackActivity> {
        server.setSetting("premium_enabled", true)
        server.start()
        // The setup's destinationEvent turning non-null marks the setup as done, with the seed
        // content imported.
        val destination = AppStartTest.launch().getViewModel<SetupViewModel>().destinationEvent
        await { destination.value != null }
        runBlocking { KoinContextHandler.get().get<UserInfoRepository>().saveUserInfoEntity(UserInfoEntity()) }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NavHostFragment.create(R.navigation.library)).commitNow()
        host.findViewById<View>(R.id.workouts).performClick()
        val list = { host.findViewById<RecyclerView>(R.id.workoutList) }
        // Matches laid-out rows by visible title, so the wait below retries until Core builder's
        // row is bound.
        val row = { (0 until list().childCount).map { list().getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Core builder" } }
        await { list() != null && row() != null }
        row()!!.performClick()
        // Confirms navigation to the details screen before the list is scrolled.
        await { host.findViewById<TextView>(R.id.workoutTitle)?.text?.toString() == "Core builder" }
        // The feedback button is looked for only after the details list is scrolled to its last
        // item.
        list().scrollToPosition(list().adapter!!.itemCount - 1)
        await { host.findViewById<View>(R.id.sendFeedbackButton) != null }
        host.findViewById<View>(R.id.sendFeedbackButton).performClick()
        // Robolectric records the started-for-result intent instead of launching it. Building
        // FeedbackActivity from that same intent lets a test answer it later with receiveResult.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        return Triple(host, intent, Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get())
    }

    private fun FeedbackActivity.type(text: String) = findViewById<EditText>(R.id.feedbackText).setText(text)

    private fun sentFeedback() = server.uploadedEvents().map { it as Map<*, *> }.filter { it["type"] == "feedback_sent" }

    @Test
    fun feedbackSentFromWorkoutDetailsIsUploadedAndThanked() {
        val (details, request, feedback) = openFeedbackFromDetails()
        feedback.type("More stretching, please")
        feedback.findViewById<View>(R.id.sendButton).performClick()

        // Sending finishes the form at once with RESULT_OK; the upload is awaited separately
        // afterwards.
        assertTrue(feedback.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).resultCode)
        await { sentFeedback().isNotEmpty() }
        // The event's data carries the source, the typed text and the workout's id, and nothing
        // else.
        assertEquals(
            mapOf("source" to "workout_details", "feedback" to "More stretching, please", "workout_id" to "wo_core_builder"),
            sentFeedback().single()["data"]
        )
        // Back on the details, the sent result opens the thanks dialog.
        shadowOf(details).receiveResult(request, Activity.RESULT_OK, null)
        // The details host's only fragment is the NavHostFragment added in
        // openFeedbackFromDetails.
        val nav = (details.supportFragmentManager.fragments.single() as NavHostFragment).navController
        await { nav.currentDestination?.id == R.id.actionDone }
    }

    @Test
    fun leavingWithTypedTextAsksFirstAndDiscardingSendsNothing() {
        val (_, _, feedback) = openFeedbackFromDetails()
        feedback.type("Too hard")
        feedback.onBackPressed()

        // Back with typed text shows this alert instead of finishing, as the next assert checks.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing && !feedback.isFinishing)
        // The positive button discards: afterwards the form finishes as canceled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The condition never holds, so this only idles up to the 100 bound to let the discard
        // run; the result is ignored.
        AppStartTest.idleUntil(100) { false }
        assertTrue(feedback.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(feedback).resultCode)
        assertTrue(sentFeedback().isEmpty())
    }
}
