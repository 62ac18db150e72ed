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
import app.network.SessionStateSource
import app.network.interceptor.RefreshPolicy
import app.review.ReviewAction
import app.review.TriggerLevel
import app.setup.adjust.LifecycleSource
import app.workout.config.AppFlags
import b.d.d.w.t
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.review.ReviewRequestActivity
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import timber.log.Timber

internal class GimmeFiveConfiguration(
    context: Context
) : RamenConfig(), KoinComponent {
    private val secrets: Secrets = BrimeDexEndpoints(context)
    private val appConfig: AppConfig = BrimeDexFlags()
    private val remoteSettings: OracleSettings =
        object : OracleSettings {
            override suspend fun currentState(): Map<String, Any> =
                settings.value.state

            override val encodedValue: String =
                "BsoxjkPuSl4ypJYx+2lWUqqnM+NmCmC2Dn9xP67LIKdMl3wZ5+3j79s9fNogLGZ8xivWmT4WxHPLVHsPsV0c/g=="
            override val pollingEventSource: SessionStateSource? = null
            override val testMode: Boolean? = null
            override val analyticsUploadPolicy: AnalyticsUploadPolicy = AnalyticsUploadPolicy.UPLOAD
            override val alternativeServerId: BackendEndpoint? = null
            override val refreshPolicy: RefreshPolicy
                get() = RefreshPolicy.Polling(6000L)
        }
    private val appSecretProvider: () -> String = PackageNameProvider
    private val alwaysEnabledReviewFlags: Flags = AlwaysEnabledReviewFlags()
    val triggerMapper: (TriggerLevel) -> ReviewAction = { triggerLevel ->
        Timber.d("[GimmeFive] Triggered by ${triggerLevel.name}")
        val reviewFeatureGate: FeatureGate by inject()

        when {
            (reviewFeatureGate.isEligibleFor(PremiumFeature.InAppReview)) -> {
                ReviewAction.SHOW_IN_APP_REVIEW_FLOW
            }
            else -> {
                context.startActivity(
                    Intent(context, ReviewRequestActivity::class.java)
                        .apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                )
                ReviewAction.DO_NOTHING
            }
        }
    }
    private object PackageNameProvider : () -> String {
        override fun invoke(): String =
            "com.example.workouts"
    }
    private val settings: Lazy<DashboardStateCombiner> = lazy(LazyThreadSafetyMode.NONE) {
        get<DashboardStateCombiner>()
    }

    class BrimeDexEndpoints(context: Context) : Secrets {
        override val encodedValue: String =
            "c4B6c4SBHta6P3ItiAGDvUTCVRrPsMfn9uUHaWbrqXSKMTnDyc2j0TLvbxpaQ5croJJ1fzBisKpnE7bpFkZxgA=="
        override val baseUrl: String = context.getString(R.string.oracle_base_url)
        override val isDebug: Boolean? = null
        override val restoreSource: RestoreEventSource? = null
        override val forceDebugMode: Boolean = AppFlags.forceDebugMode
    }

    private class BrimeDexFlags : AppConfig {
        override val forceNonTestMetadata: Boolean = true
        override val primaryEncodedValue: String =
            "uhAwTZBdtPmrPlUdKpzQJ8K/3n2wuwRpliYehGl2Xcw="
        override val secondaryEncodedValue: String =
            "2o+UpPBw1++FrSjB8cuFX0LqXi/ik0GRZKGayZsisayj8e7zarQ30CdDq6qO0HQdpimpGXqTocov/ikfHZ2Gww=="
        override val debugOverride: Boolean? = null
        override val lifecycleEventSource: LifecycleSource? = null
    }

    private class AlwaysEnabledReviewFlags : Flags {
        override val applyReview: kotlin.Boolean = true
    }

    override fun getAppSecretProvider(): () -> String =
        appSecretProvider

    override fun getTriggerMapper(): (TriggerLevel) -> ReviewAction? = triggerMapper

    override fun getSecrets(): Secrets =
        secrets

    override fun getOracleSettings(): OracleSettings =
        remoteSettings

    override val isDebug: Boolean = false
    override val flags: Flags = alwaysEnabledReviewFlags
    override val config: AppConfig = appConfig
    override val reporter: Reporter = NoOpListener()

    private class NoOpListener : Reporter {
        override fun isReportType(): Boolean =
            true

        override suspend fun processString(value: String) = Unit

        override suspend fun processItem(item: t) = Unit
    }
}
