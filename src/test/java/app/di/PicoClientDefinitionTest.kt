package app.di

import android.app.Application
import app.aaid.RamenConfig
import app.extensions.trackEvent
import app.externalids.NoAdvertisingId
import app.log.ActivityLog
import app.network.BackendEndpoint
import app.pico.AnalyticsClient
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.oracle.OracleStandIn
import java.lang.reflect.Proxy

/** The app's Pico client, as PicoClientDefinition builds it from the Ramen config, uploads what it tracks. */
@RunWith(RobolectricTestRunner::class)
class PicoClientDefinitionTest {

    private val server = OracleStandIn(OracleStandIn.PORT).start()
    private val context get() = RuntimeEnvironment.getApplication()

    /** Only the endpoint and the tester override are read; the endpoint is the one the app names. */
    private val config = object : RamenConfig() {
        override val config get() = error("unused")
        override val flags get() = error("unused")
        override val reporter get() = error("unused")
        override val isDebug = false
        override val appSecretProvider = { "test" }
        override val secrets get() = error("unused")
        override val oracleSettings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OracleSettings::class.java)) { _, method, _ ->
            if (method.name == "getBackendEndpoint") BackendEndpoint.Custom(context.getString(R.string.pico_base_url)) else null
        } as OracleSettings
        override val triggerMapper get() = error("unused")
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun aTrackedEventIsUploadedWithTheUsersIds() {
        val koin = startKoin {
            modules(module {
                single<Application> { context }
                single<RamenConfig> { config }
                single { ActivityLog(context, NoAdvertisingId) }
                single(definition = PicoClientDefinition)
            })
        }.koin

        koin.get<AnalyticsClient>().trackEvent("workout_explored", mapOf("workout_identifier" to "w1"))

        val end = System.currentTimeMillis() + 10_000
        while (server.uploadedEvents().isEmpty()) check(System.currentTimeMillis() < end).also { Thread.sleep(20) }
        val event = server.uploadedEvents().single() as Map<*, *>
        assertEquals("workout_explored", event["type"])
        val backup = runBlocking { koin.get<ActivityLog>().getInternalId(Id.Predefined.Internal.BackupPersistentId::class) }
        val ids = (event["user"] as Map<*, *>)["ids"] as Map<*, *>
        assertEquals((backup as Outcome.Success).value.value, ids["backup_persistent_id"])
    }
}
