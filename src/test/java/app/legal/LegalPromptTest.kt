/*
 * Drives the app from a launcher start to the legal prompt and back, against the OracleStandIn
 * server on its fixed port, which the test tells to publish new terms. destinationOfAStart
 * launches the app, waits for SetupViewModel to emit a destination and returns it. The test then
 * builds LegalActivity from the intent that start queued, follows the terms link, accepts, and
 * starts again to check the prompt is gone. The server starts when the test object is built;
 * tearDown stops it and stops Koin.
 */
package app.legal

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.onboarding.OnboardingStatusStore
import app.ui.setup.SetupViewModel
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.AppStartTest.Companion.launch
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.main.MainActivity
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
import stubs.oracle.OracleStandIn

/** The legal update prompt, reached from the launcher by a user who finished onboarding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class LegalPromptTest {

    private val server = OracleStandIn(OracleStandIn.PORT).start()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * idleUntil gets a 30-second limit. check turns a false result into an IllegalStateException,
     * so a wait that never ends fails the test.
     */
    private fun await(condition: () -> Boolean) = check(idleUntil(30_000, condition)) { "timed out" }

    private fun destinationOfAStart(): SetupViewModel.Destination {
        val destination = launch().getViewModel<SetupViewModel>().destinationEvent
        // destinationEvent is set asynchronously after launch, so its value is polled until it is
        // no longer null.
        await { destination.value != null }
        return destination.value!!.peekContent()
    }

    @Test
    fun newTermsAreAcceptedOnTheLegalPromptAndNotAskedAgain() {
        // Marking onboarding done before the start makes this a returning user's start, which is
        // the case the prompt is reached from.
        KoinContextHandler.get().get<OnboardingStatusStore>().markCompleted()
        server.newTermsOfService("2", "2025-02-01T00:00:00+00:00")

        assertEquals(SetupViewModel.Destination.LEGAL, destinationOfAStart())
        // The start queued the LegalActivity intent on the application. The activity is built from
        // that intent so it receives what the start put in it.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val prompt = Robolectric.buildActivity(LegalActivity::class.java, next).setup().get()
        val title = { prompt.findViewById<TextView>(R.id.title)?.text?.toString() }
        // The title only changes to the terms-acceptance text once the prompt has loaded its data,
        // so the test waits for it.
        await { title() == prompt.getString(R.string.legal_update_tos_acceptance_title) }
        val message = prompt.findViewById<TextView>(R.id.message)
        assertTrue(message.text.contains("2025-02-01"))
        // The terms' link opens the terms the backend names.
        val terms = Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:${OracleStandIn.PORT}/legal/tos"))
        // A resolve entry for the terms URL gives the link's ACTION_VIEW intent an activity to
        // open.
        shadowOf(prompt.packageManager).addResolveInfoForIntent(terms, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java).single().onClick(message)
        await { shadowOf(prompt).peekNextStartedActivity()?.data == terms.data }
        // Taking the browser intent off the started-activity queue means the later read finds the
        // MainActivity start instead.
        shadowOf(prompt).nextStartedActivity

        prompt.findViewById<TextView>(R.id.cta).performClick()
        // Tapping the call to action sends the acceptance and finishes the prompt. isFinishing is
        // polled because that happens asynchronously.
        await { prompt.isFinishing }

        // The server records the version that was accepted, which must be the "2" it published.
        assertEquals("2", server.acceptedTosVersion())
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        // A second start now goes straight to MAIN, so the accepted terms are not asked again.
        assertEquals(SetupViewModel.Destination.MAIN, destinationOfAStart())
    }
}
