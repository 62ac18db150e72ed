/*
 * Supplies the RamenConfig that the library reads: fixed secrets, an Adjust-off AppConfig, oracle
 * settings whose metadata come from a lazily resolved DashboardStateCombiner, always-on flags and
 * a reporter that discards everything. The review trigger mapper is the one part with branching.
 * It logs the trigger level and then either asks the library for its in-app review flow or opens
 * ReviewRequestActivity itself. Koin must already hold FeatureGate and DashboardStateCombiner when
 * the mapper runs or metadata is first requested.
 */
package app.brimedex

import android.content.Context
import android.content.Intent
import app.aaid.RamenConfig
import app.aaid.RamenConfig.AppConfig
import app.aaid.RamenConfig.Flags
import app.aaid.RamenConfig.OracleSettings
import app.aaid.RamenConfig.Reporter
import app.aaid.RamenConfig.Secrets
import app.analytics.RestoreEventSource
import app.args.FeatureGate
import app.args.PremiumFeature
import app.core.DashboardStateCombiner
import app.network.AnalyticsUploadPolicy
import app.network.BackendEndpoint
import app.network.interceptor.RefreshPolicy
import app.pico.SessionStateSource
import app.review.ReviewAction
import app.review.TriggerLevel
import app.setup.adjust.LifecycleSource
import app.workout.config.AppFlags
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.review.ReviewRequestActivity
import com.google.firebase.messaging.RemoteMessage
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import timber.log.Timber

internal class GimmeFiveConfiguration(
    context: Context
) : RamenConfig(), KoinComponent {
    /**
     * Resources are read once, here, so a later locale or configuration change does not alter
     * apiKey.
     */
    override val secrets: Secrets = BrimeDexEndpoints(context)
    private val appConfig: AppConfig = BrimeDexFlags()
    override val oracleSettings: OracleSettings =
        object : OracleSettings {
            // Reads settings, which is initialised further down the class body; this works only
            // because metadata is called after construction, and the first call resolves
            // DashboardStateCombiner from Koin.
            override suspend fun metadata(): Map<String, Any> =
                settings.value.state

            override val deviceId: String =
                "BsoxjkPuSl4ypJYx+2lWUqqnM+NmCmC2Dn9xP67LIKdMl3wZ5+3j79s9fNogLGZ8xivWmT4WxHPLVHsPsV0c/g=="
            override val sessionStateSource: SessionStateSource? = null
            override val enabledOverride: Boolean? = null
            override val analyticsConfig: AnalyticsUploadPolicy = AnalyticsUploadPolicy.UPLOAD
            // The base URL comes from a string resource when the configuration is constructed, not
            // on each access.
            override val backendEndpoint: BackendEndpoint? = BackendEndpoint.Custom(context.getString(R.string.pico_base_url))
            // Unlike the other fields, this getter builds a new RefreshPolicy.Polling(6000L) on
            // every read.
            override val refreshPolicy: RefreshPolicy
                get() = RefreshPolicy.Polling(6000L)
        }
    override val appSecretProvider: () -> String = PackageNameProvider
    private val alwaysEnabledReviewFlags: Flags = AlwaysEnabledReviewFlags()
    /**
     * A new inject delegate is created on every call, so FeatureGate is looked up from Koin again
     * each time a trigger fires.
     */
    override val triggerMapper: (TriggerLevel) -> ReviewAction = { triggerLevel ->
        Timber.d("[GimmeFive] Triggered by ${triggerLevel.name}")
        val reviewFeatureGate: FeatureGate by inject()

        when {
            (reviewFeatureGate.isEnabled(PremiumFeature.InAppReview)) -> {
                ReviewAction.SHOW_IN_APP_REVIEW_FLOW
            }
            else -> {
                // The context may not be an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
                // Android to start an activity from it.
                context.startActivity(
                    Intent(context, ReviewRequestActivity::class.java)
                        .apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                )
                // DO_NOTHING tells the library not to run its own flow, since
                // ReviewRequestActivity now handles the request.
                ReviewAction.DO_NOTHING
            }
        }
    }
    private object PackageNameProvider : () -> String {
        override fun invoke(): String =
            "com.example.workouts"
    }
    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first metadata call must not race with
     * another thread.
     */
    private val settings: Lazy<DashboardStateCombiner> = lazy(LazyThreadSafetyMode.NONE) {
        get<DashboardStateCombiner>()
    }

    class BrimeDexEndpoints(context: Context) : Secrets {
        override val encryptedAppId: String =
            "c4B6c4SBHta6P3ItiAGDvUTCVRrPsMfn9uUHaWbrqXSKMTnDyc2j0TLvbxpaQ5croJJ1fzBisKpnE7bpFkZxgA=="
        override val apiKey: String = context.getString(R.string.oracle_base_url)
        override val debugOverride: Boolean? = null
        override val restoreEventSource: RestoreEventSource? = null
        /**
         * isEnabled follows AppFlags.forceDebugMode rather than a fixed value.
         */
        override val isEnabled: Boolean = AppFlags.forceDebugMode
    }

    private class BrimeDexFlags : AppConfig {
        // Adjust stays off in this build: its app token and secret below are ciphertexts whose key
        // the tree does not hold, so no run may depend on decrypting them.
        override val adjustEnabled: Boolean = false
        override val appTokenEncrypted: String =
            "uhAwTZBdtPmrPlUdKpzQJ8K/3n2wuwRpliYehGl2Xcw="
        override val appSecretEncrypted: String =
            "2o+UpPBw1++FrSjB8cuFX0LqXi/ik0GRZKGayZsisayj8e7zarQ30CdDq6qO0HQdpimpGXqTocov/ikfHZ2Gww=="
        override val sandboxOverride: Boolean? = null
        override val lifecycleSource: LifecycleSource? = null
    }

    private class AlwaysEnabledReviewFlags : Flags {
        override val enabled: kotlin.Boolean = true
    }

    override val isDebug: Boolean = false
    /**
     * The library therefore always sees its flags as enabled.
     */
    override val flags: Flags = alwaysEnabledReviewFlags
    override val config: AppConfig = appConfig
    override val reporter: Reporter = NoOpListener()

    /**
     * Reports itself enabled, yet both log methods return Unit without doing anything.
     */
    private class NoOpListener : Reporter {
        override val isEnabled: Boolean get() =
            true

        override suspend fun logMessage(message: String) = Unit

        override suspend fun logError(error: RemoteMessage) = Unit
    }
}
