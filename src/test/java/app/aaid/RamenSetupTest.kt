package app.aaid

import app.analytics.RestoreEventSource
import app.core.Trackers
import app.data.event.storage.PicoDatabase
import app.di.KoinModules
import app.legal.oracle.LegalModule
import app.externalids.AdvertisingIdSource
import app.externalids.NoAdvertisingId
import app.messaging.Tracker
import app.result.Outcome
import app.review.FeatureToggles
import app.setup2.Bootstrap
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.oracle.OracleStandIn

/** Ramen built by RamenDefinition sets up against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RamenSetupTest {

    private lateinit var server: OracleStandIn
    private lateinit var database: PicoDatabase
    private val context get() = RuntimeEnvironment.getApplication()

    /** Only what RamenImpl and RamenImpl2 read: the Oracle base URL and the debug switches. */
    private val config = object : RamenConfig() {
        override val config get() = error("Adjust is not started here")
        override val flags get() = error("unused")
        override val reporter get() = error("unused")
        override val isDebug = true
        override val appSecretProvider = { "test" }
        override val secrets = object : Secrets {
            override val apiKey = context.getString(R.string.oracle_base_url)
            override val encryptedAppId get() = error("unused")
            override val debugOverride: Boolean? = null
            override val isEnabled = true
            override val restoreEventSource: RestoreEventSource? = null
        }
        override val oracleSettings get() = error("unused")
        override val triggerMapper get() = error("unused")
    }

    @Before
    fun setUp() {
        server = OracleStandIn(OracleStandIn.PORT).start()
        database = PicoDatabase.create(context)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        database.close()
    }

    /** The app's graph, with the parts that are not in the build yet given here. */
    private fun ramen(): Ramen = startKoin {
        androidContext(context)
        modules(KoinModules.storageModule, LegalModule.legalModule, module(override = true) {
            single<RamenConfig> { config }
            single { Trackers.analyticsClient(context, database) }
            single<AdvertisingIdSource> { NoAdvertisingId }
            single<FeatureToggles> {
                object : FeatureToggles {
                    override fun setFlagOne(value: Boolean) = Unit
                    override fun setFlagTwo(value: Boolean) = Unit
                    override fun setFlagThree(value: Boolean) = Unit
                }
            }
            single<Bootstrap> { object : Bootstrap { override fun start() = Unit; override val tracker: Tracker? = null } }
        })
    }.koin.get()

    @Test
    fun setupLoadsTheServersSettings() = runBlocking {
        server.setSetting("premium_enabled", true)
        val ramen = ramen()

        val outcome = ramen.setup()

        assertEquals(Outcome.Success(Ramen.SetupState.Loaded(Ramen.SetupResult.SUCCESS)), outcome)
        assertEquals(Ramen.SetupState.Loaded(Ramen.SetupResult.SUCCESS), ramen.setupStatus.value)
        assertTrue(ramen.oracle.safeSetup.value!!.settings.premiumEnabled)
        assertTrue(server.requests().contains("GET v1/users/setup"))
    }

    @Test
    fun withoutTheServerSetupEndsInAnError() = runBlocking {
        server.stop()
        val ramen = ramen()

        val outcome = ramen.setup()

        assertTrue(outcome is Outcome.Error)
        assertTrue(ramen.setupStatus.value is Ramen.SetupState.Error)
        assertEquals(null, ramen.oracle.safeSetup.value)
    }
}
