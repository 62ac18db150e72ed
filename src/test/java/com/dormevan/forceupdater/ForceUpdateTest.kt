/*
 * Runs setup against an OracleStandIn server set to require an update, then builds the
 * ForceUpdateActivity that setup started and reads its Compose semantics tree. The server starts
 * when the test instance is created and stops with Koin in tearDown. The test checks the chosen
 * destination, the texts on screen (including that no postpone option shows), and that the Update
 * button starts an activity whose data is the store page for the app's package.
 */
package com.dormevan.forceupdater

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.ui.setup.SetupViewModel
import com.dormevan.forceupdater.internal.ForceUpdateActivity
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.AppStartTest.Companion.launch
import com.dormevan.thirtydayfitness.TDFApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn

/** The force-update screen, where setup leads when the backend requires a newer build. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class ForceUpdateTest {

    /**
     * Started in the field initializer, before the app launches, so setup can reach it on its
     * first request.
     */
    private val server = OracleStandIn(OracleStandIn.PORT).start()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun aRequiredUpdateShowsTheUpdateScreenWhoseButtonOpensTheStorePage() {
        server.setForceUpdate("update_required")
        val destination = launch().getViewModel<SetupViewModel>().destinationEvent
        // idleUntil runs the main looper for up to 30 seconds; check fails the test with "timed
        // out" if no event arrives.
        check(idleUntil(30_000) { destination.value != null }) { "timed out" }
        // peekContent reads the event without consuming it.
        assertEquals(SetupViewModel.Destination.FORCE_UPDATE, destination.value!!.peekContent())

        val app = RuntimeEnvironment.getApplication()
        // nextStartedActivity is the intent setup fired, so building from it gives the screen with
        // that intent's extras.
        val screen = Robolectric.buildActivity(ForceUpdateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The content view's first child wraps the Compose view, whose root implements
        // ViewRootForTest.
        val compose = (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        // Merged semantics put a button's text and its click action on one node, so the Update
        // button can be found by its text and clicked.
        val nodes = (compose as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        val texts = nodes.flatMap { it.texts() }
        assertTrue("Update required" in texts)
        assertFalse("a required update can't be put off", "Later" in texts)

        nodes.first { it.texts() == listOf("Update") }.config[SemanticsActions.OnClick].action!!.invoke()
        // The activity the click started is read next; its data must be the market URI for this
        // package.
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.data.toString())
    }
}
