/*
 * Supplies the setup subsystem with Adjust, flag and reporter objects built from RamenConfig. It
 * creates a fresh instance on every property read rather than caching one. The Adjust config
 * decrypts the app token, then decrypts and parses the app secret and picks sandbox or production,
 * all inside its constructor. A malformed secret therefore surfaces as an IllegalArgumentException
 * when adjustConfig is read. The reporter forwards upload tokens and remote messages to the
 * config's Reporter.
 */
package app.aaid

import app.lifecycle.adjust.AppLifecycleFlowProvider
import app.log.ActivityLog
import app.pico.AnalyticsClient
import app.secret.Decryptor
import app.setup.adjust.AdjustAppSecret
import app.setup.adjust.AdjustConfig2
import app.setup.adjust.Environment
import app.setup.adjust.LifecycleSource
import app.setup2.Marker
import app.setup2.SetupFlags
import app.setup2.SetupReporter
import com.google.firebase.messaging.RemoteMessage

public class RamenFactory(
    private val ramenConfig: RamenConfig,
    private val decryptor: Decryptor,
    private val activityLog: ActivityLog,
    private val picoProvider: () -> AnalyticsClient,
) : Marker {
    /**
     * Each access builds a new EntryPoints, decrypting the token and secret again and rechecking
     * the secret. Null, with nothing decrypted, when the app config disables Adjust.
     */
    override val adjustConfig: AdjustConfig2?
        get() = if (!ramenConfig.config.adjustEnabled) null else EntryPoints(
            ramenConfig = ramenConfig,
            decryptor = decryptor,
            concierge = activityLog,
            picoProvider = picoProvider
        )
    /**
     * Each read builds a new FlagsImpl that copies flags.enabled at that moment.
     */
    override val setupFlags: SetupFlags
        get() = FlagsImpl(ramenConfig)
    /**
     * Each read builds a new ReporterImpl that copies reporter.isEnabled at that moment.
     */
    override val setupReporter: SetupReporter
        get() = ReporterImpl(ramenConfig, activityLog)

    private class EntryPoints(
        ramenConfig: RamenConfig,
        private val decryptor: Decryptor,
        override val concierge: ActivityLog,
        private val picoProvider: () -> AnalyticsClient,

        ) : AdjustConfig2 {
        // Initializers run in declaration order, so the token is decrypted before the secret in
        // init; a failure here stops construction before the secret is checked.
        override val appToken = decryptor.decrypt(ramenConfig.config.appTokenEncrypted)

        override val appSecret: AdjustAppSecret
        override val environment: Environment

        init {
            val encryptedSecret = ramenConfig.config.appSecretEncrypted
            // Parsing fails fast: "1-x-3" throws in validateSecretLongInteger before the size
            // check, and an empty decrypted string splits to [""] and fails the same way.
            val appSecretArray = decryptor.decrypt(encryptedSecret)
                .split("-")
                .map(::validateSecretLongInteger)

            // "1-2-3" parses to three Longs and is rejected here; "1-2-3-4-5" passes and gives
            // id=1 and info1..info4 = 2..5.
            if (appSecretArray.size != 5) {
                throw IllegalArgumentException(
                    """
                                                Decrypted app secret contains the wrong number
                                                of Long integers.
                                                Expected 5, but got
                                                ${appSecretArray.size} instead.
                                            """.trimIndent()
                )
            }
            // appSecretArray is validated to be size 5
            appSecret = AdjustAppSecret(
                id = appSecretArray[0],
                info1 = appSecretArray[1],
                info2 = appSecretArray[2],
                info3 = appSecretArray[3],
                info4 = appSecretArray[4]
            )

            // An explicit sandboxOverride wins: false gives PRODUCTION even when isDebug is true,
            // while null lets isDebug decide.
            environment = if (ramenConfig.config.sandboxOverride ?: ramenConfig.isDebug) {
                Environment.SANDBOX
            } else {
                Environment.PRODUCTION
            }
        }

        // Evaluated after init, so it is only reached once the secret has validated.
        override val events: LifecycleSource = ramenConfig.config.lifecycleSource
            ?: AppLifecycleFlowProvider(appLifecycleObserver = ramenConfig.appLifecycleObserver)

        // Converts NumberFormatException into IllegalArgumentException so both secret failures
        // share one exception type.
        private fun validateSecretLongInteger(it: String): Long {
            try {
                return it.toLong()
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException(
                    """
                        Decrypted app secret does not contain
                        hyphen-separated Long integers.
                    """.trimIndent()
                )
            }
        }

        // Calls the provider on every access, so callers may receive a different client each time.
        override val pico: AnalyticsClient
            get() = picoProvider()
    }

    private class FlagsImpl(
        ramenConfig: RamenConfig,
    ) : SetupFlags {
        override val enabled = ramenConfig.flags.enabled
    }

    private class ReporterImpl(
        private val ramenConfig: RamenConfig,
        override val concierge: ActivityLog,
    ) : SetupReporter {
        override val isEnabled = ramenConfig.reporter.isEnabled

        /**
         * Forwards the token text to the reporter's logMessage.
         */
        override suspend fun uploadToken(token: String) {
            ramenConfig.reporter.logMessage(token)
        }

        /**
         * Forwards remote messages to the reporter's logError.
         */
        override suspend fun handleMessage(message: RemoteMessage) {
            ramenConfig.reporter.logError(message)
        }
    }
}
