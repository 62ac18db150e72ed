/*
 * Exercises OracleImpl over HTTP against an OracleStandIn server on a fixed port. Before each
 * test, setUp starts the server, builds the client from an inline OracleConfig and a proxied
 * InstallDataSource, and runs setup. The tests then call downloadSettings and check what the
 * client exposes and which requests the server logged. They also cover how a 500 reaches the legal
 * flow and how a stopped server reads as no connection.
 */
package app.analytics

import app.api.ApiResult
import app.api.HttpOutcome
import app.externalids.NoAdvertisingId
import app.install.info.InstallDataSource
import app.install.info.InstallInfo
import app.legal.ServiceError
import app.legal2.createRamenLegal
import app.log.ActivityLog
import app.network2.InterceptorProvider
import app.result.Outcome
import com.dormevan.oracle.OracleImpl
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.config.MonetisationType
import com.dormevan.thirtydayfitness.config.TDFSettings
import kotlinx.coroutines.runBlocking
import okhttp3.Cache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.oracle.OracleStandIn
import java.lang.reflect.Proxy
import java.util.Date

/** The Oracle client against the stand-in backend, on the base URL the app's resources name. */
@RunWith(RobolectricTestRunner::class)
class OracleTest {

    private lateinit var server: OracleStandIn
    private lateinit var oracle: OracleImpl

    private val context get() = RuntimeEnvironment.getApplication()

    /** Ramen hands Oracle its install data; the test answers it through a proxy. */
    private inline fun <reified T> given(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name)
        } as T

    @Before
    fun setUp() {
        // start() returns the server itself, so it can be started and assigned in one step.
        server = OracleStandIn(OracleStandIn.PORT).start()
        val config = object : OracleConfig {
            override val concierge = ActivityLog(context, NoAdvertisingId)
            override val cache: Cache? = null
            override val apiKey: String = context.getString(R.string.oracle_base_url)
            override val isEnabled = true
            override val bspIdProvider: () -> String = { "test" }
            override val environment = Oracle.Environment.DEVELOPMENT
            override val moshi = app.json.moshi
            override val interceptorProvider: InterceptorProvider? = null
            override val settingsObserver: RestoreEventSource? = null
        }
        // The answer ignores the method name, so every call on this InstallDataSource returns the
        // same InstallInfo with both dates at the epoch.
        val install: InstallDataSource = given { InstallInfo(Date(0), Date(0), isOldUser = false) }
        oracle = OracleImpl(context, config, install)
        // setup runs once before each test. Tests that need settings call downloadSettings
        // themselves.
        runBlocking { oracle.setup() }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun setupYieldsTheServersSettings() = runBlocking {
        // Values are set on the server before the download, because the client only sees them
        // through the next downloadSettings.
        server.setSetting("number_of_free_workouts", 3)
        server.setSetting("monetisation_type", "hard_paywall")

        assertTrue(oracle.downloadSettings(0, null) is ApiResult.Success)

        assertTrue(oracle.isSetup())
        val settings = oracle.appSettings(TDFSettings::class).value
        assertEquals(3, settings.numberOfFreeWorkouts)
        assertEquals(MonetisationType.HARD_PAYWALL, settings.monetisationType)
        assertEquals("1", oracle.currentSettings.tosVersion)
        // Exactly one entry is expected, so neither setUp's setup call nor the reads after the
        // download may send a request of their own.
        assertEquals(listOf("GET v1/users/setup"), server.requests())
    }

    @Test
    fun aServerErrorReachesTheLegalPromptAsAServerError() = runBlocking {
        // The server publishes ToS version 2 before the download, so the client learns of a
        // version newer than the accepted 1.
        server.newTermsOfService("2", "2025-01-01T00:00:00+00:00")
        oracle.downloadSettings(0, null)
        val legal = createRamenLegal(context, oracle)
        // failNext fails only the next request with a 500, so the accept call is the one that
        // fails.
        server.failNext(500)

        val outcome = legal.acceptTermsOfService()

        assertEquals(500, ((outcome as Outcome.Error).error as ServiceError.Server).httpCode)
        // The accepted version stays at 1 and the prompt is still due, so a failed accept changes
        // nothing on either side.
        assertEquals("1", server.acceptedTosVersion())
        assertTrue(legal.shouldAcceptNewToSVersion())
    }

    @Test
    fun noServerMeansNoConnection() = runBlocking {
        // Stopping the server before the download turns the request into a connection failure
        // rather than an HTTP status.
        server.stop()

        val result = oracle.downloadSettings(0, null)

        assertTrue((result as ApiResult.Failure).error is HttpOutcome.NoConnection)
        assertFalse(oracle.isSetup())
    }
}
