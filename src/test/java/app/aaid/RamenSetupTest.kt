/*
 * Checks that Ramen, taken from a Koin graph built from the app's storage and legal modules,
 * completes setup when the OracleStandIn server answers and reports an error when no server is
 * running. Each test starts Koin itself through ramen(). tearDown stops Koin and any server, so
 * the next test can start a new graph on the same port.
 */
package app.aaid

import app.di.KoinModules
import app.legal.oracle.LegalModule
import app.result.Outcome
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.oracle.OracleStandIn

/** The app's Ramen, from the app's Koin graph and config, sets up against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RamenSetupTest {

    private var server: OracleStandIn? = null

    @After
    fun tearDown() {
        stopKoin()
        server?.stop()
    }

    /**
     * startKoin throws if a graph is already running, so each test calls this only once.
     */
    private fun ramen(): Ramen = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(KoinModules.storageModule, LegalModule.legalModule)
    }.koin.get()

    @Test
    fun setupLoadsTheServersSettings() = runBlocking {
        // The server is stored in the field before it starts, so tearDown stops it even if an
        // assertion fails.
        val server = OracleStandIn(OracleStandIn.PORT).also { server = it }
        server.setSetting("premium_enabled", true)
        server.start()
        val ramen = ramen()

        val outcome = ramen.setup()

        assertEquals(Outcome.Success(Ramen.SetupState.Loaded(Ramen.SetupResult.SUCCESS)), outcome)
        assertEquals(Ramen.SetupState.Loaded(Ramen.SetupResult.SUCCESS), ramen.setupStatus.value)
        assertTrue(ramen.oracle.safeSetup.value!!.settings.premiumEnabled)
        assertTrue(server.requests().contains("GET v1/users/setup"))
    }

    @Test
    fun withoutTheServerSetupEndsInAnError() = runBlocking {
        // No server is started here, so the setup request cannot connect and no settings are
        // stored.
        val ramen = ramen()

        val outcome = ramen.setup()

        assertTrue(outcome is Outcome.Error)
        assertTrue(ramen.setupStatus.value is Ramen.SetupState.Error)
        assertEquals(null, ramen.oracle.safeSetup.value)
    }
}
