package com.dormevan.thirtydayfitness.ui.corporateprogram

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.setup.SetupActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.oracle.OracleStandIn

/** A /redeem link opening the app: the code is redeemed with the backend and the welcome or error screen follows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class RedeemLinkTest {

    private val server = OracleStandIn(OracleStandIn.PORT).start()

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun nameTheAppsProcess() {
        // The platform names the app's process, which WorkManager's in-process scheduler checks; Robolectric leaves it
        // to the test.
        context.applicationInfo.processName = context.packageName
    }

    /**
     * Stopping Koin lets the next test's application start Koin again.
     */
    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /** Opens the app on [link] and returns the intent of the corporate screen the redemption starts. */
    private fun open(link: String): Intent {
        // The link is passed as an `ACTION_VIEW` intent, with the code in the `code` query
        // parameter.
        Robolectric.buildActivity(SetupActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val app = shadowOf(context)
        // The lambda below sets this once a matching intent turns up, so it is non-null whenever
        // the check passes.
        var screen: Intent? = null
        check(idleUntil(30_000) {
            // `nextStartedActivity` removes each intent it returns, so this drains the queue until
            // it is empty. Intents that are not corporate screens are dropped, and polling goes on
            // until a corporate one arrives or 30 seconds pass.
            generateSequence { app.nextStartedActivity }
                .firstOrNull { it.component?.className?.contains("CorporateProgram") == true }
                ?.let { screen = it }
            screen != null
        }) { "no corporate screen" }
        return screen!!
    }

    @Test
    fun aGoodCodeOpensTheWelcomeScreenAndARefusedOneTheErrorScreenWithItsErrorCode() {
        // The two codes differ only in the last flag, and the test expects `OLD-1` to end on the
        // expired-code message.
        server.registerCode("corporate", "ACME-1", "premium", false)
        server.registerCode("corporate", "OLD-1", "premium", true)

        val welcomeIntent = open("https://example.page.link/redeem?code=ACME-1")

        assertEquals(CorporateProgramWelcomeActivity::class.java.name, welcomeIntent.component!!.className)
        val welcome = Robolectric.buildActivity(CorporateProgramWelcomeActivity::class.java, welcomeIntent).setup().get()
        // Tapping the thank-you button must close the welcome screen.
        welcome.findViewById<View>(R.id.thankYou).performClick()
        assertTrue(welcome.isFinishing)

        val errorIntent = open("https://example.page.link/redeem?code=OLD-1")

        assertEquals(CorporateProgramErrorActivity::class.java.name, errorIntent.component!!.className)
        val error: Activity = Robolectric.buildActivity(CorporateProgramErrorActivity::class.java, errorIntent).setup().get()
        // The error screen shows its message in a dialog, so it is read from the most recent
        // dialog shown.
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(error.getString(R.string.corporate_error_message_expired), message)
    }
}
