/*
 * Robolectric test that builds Ramen from the app's storage and legal Koin modules against an
 * OracleStandIn server. The server is configured with a soft-trigger threshold of 2 and one review
 * request per app version, and the test counts soft triggers by reading started activities from
 * the shadow application.
 */
package app.review

import app.aaid.Ramen
import app.di.KoinModules
import app.legal.oracle.LegalModule
import com.dormevan.thirtydayfitness.ui.review.ReviewRequestActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.oracle.OracleStandIn

/** The review prompt of the Ramen built from the app's config, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReviewPromptTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun softTriggersAtTheServersThresholdOpenTheRatingScreenOnce() = runBlocking {
        // Both settings are in place before the server starts and before ramen.setup runs.
        server.setSetting("soft_trigger_threshold", 2)
        server.setSetting("max_review_requests_per_app_version", 1)
        server.start()
        val ramen = startKoin {
            androidContext(context)
            modules(KoinModules.storageModule, LegalModule.legalModule)
        }.koin.get<Ramen>()
        ramen.setup()
        // In-app review is off in the stand-in's settings: a fired trigger opens the app's screen.
        val opened = { shadowOf(context).nextStartedActivity?.component?.className }

        ramen.gimmeFive.triggerSoftReview(false)
        assertEquals(null, opened())
        ramen.gimmeFive.triggerSoftReview(false)
        // The second trigger reaches the threshold of 2.
        assertEquals(ReviewRequestActivity::class.java.name, opened())
        // Two more triggers open nothing, since the one request allowed per app version is used
        // up.
        repeat(2) { ramen.gimmeFive.triggerSoftReview(false) }
        assertEquals(null, opened())
    }
}
