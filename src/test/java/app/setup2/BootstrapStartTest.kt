package app.setup2

import android.app.Application
import app.aaid.RamenConfig
import app.di.TheirsDefinition
import app.externalids.NoAdvertisingId
import app.log.ActivityLog
import app.secret.Decryptor
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Bootstrap with Adjust disabled and no Firebase config: it starts without Adjust or a push tracker. */
@RunWith(RobolectricTestRunner::class)
class BootstrapStartTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /** Adjust off; push reporting and attribution on, as in the app's own config. */
    private val config = object : RamenConfig() {
        override val config = object : AppConfig {
            override val adjustEnabled = false
            override val lifecycleSource get() = error("unused")
            override val sandboxOverride get() = error("unused")
            override val appTokenEncrypted get() = error("Adjust token read")
            override val appSecretEncrypted get() = error("Adjust secret read")
        }
        override val flags = object : Flags { override val enabled = true }
        override val reporter = object : Reporter {
            override val isEnabled = true
            override suspend fun logMessage(message: String) = Unit
            override suspend fun logError(error: RemoteMessage) = Unit
        }
        override val isDebug = true
        override val appSecretProvider get() = error("unused")
        override val secrets get() = error("unused")
        override val oracleSettings get() = error("unused")
        override val triggerMapper get() = error("unused")
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun withAdjustDisabledStartDecryptsNothingAndWithoutFirebaseHasNoTracker() {
        val bootstrap = startKoin {
            modules(module {
                single<Application> { context }
                single<RamenConfig> { config }
                single<Decryptor> { object : Decryptor { override fun decrypt(encryptedSecret: String) = error("decrypted") } }
                single { ActivityLog(context, NoAdvertisingId) }
                single(definition = TheirsDefinition)
            })
        }.koin.get<Bootstrap>()

        bootstrap.start()

        assertSame(bootstrap, Bootstrap.current)
        assertNull(bootstrap.tracker)
    }
}
