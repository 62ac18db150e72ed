package app.di

import android.app.Application
import app.aaid.ExperimentsManagerJob
import app.aaid.OracleSettingsFlow
import app.aaid.Ramen
import app.aaid.RamenConfig
import app.aaid.TriggerRouter
import app.activity.ActivityTracker
import app.analytics2.FirebaseEventLogger
import app.billing.BillingWrapperImpl
import app.billing.MonopolyImpl
import app.billing.OracleSubscriptionManager
import app.concurrency.DefaultDispatchers
import app.experiments.segments.ExperimentSegmentsTracker
import app.experiments.segments.ExperimentsStore
import app.legal.repository.Legal
import app.log.ActivityLog
import app.pico.AnalyticsClient
import app.review.ReviewManager
import app.setup2.Bootstrap
import app.support.CustomerSupportService
import app.analytics.Oracle
import com.dormevan.ramen.RamenImpl
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the one Ramen of the app from its config and the id log, Oracle client and legal component
 * of the graph: billing, support, the review prompt and the experiment-segment tracker are built
 * here. The constructor blocks until its components have started and must run on the UI thread.
 */
object RamenDefinition : (Scope, DefinitionParameters) -> Ramen {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Ramen {
        val context = scope.get<Application>()
        val config = scope.get<RamenConfig>()
        // Pico is built before Ramen. It reads Ramen only inside its user lambda, at upload time.
        val pico = scope.get<AnalyticsClient>()
        val concierge = scope.get<ActivityLog>()
        val oracle = scope.get<Oracle>()
        // lateinit lets the subscription manager's lambda refer to monopoly before it is assigned.
        // Calling that lambda inside the MonopolyImpl constructor would throw
        // UninitializedPropertyAccessException.
        lateinit var monopoly: MonopolyImpl
        monopoly = MonopolyImpl(context, BillingWrapperImpl(context), oracle, FirebaseEventLogger(context), repository = OracleSubscriptionManager(oracle) { monopoly })
        // Every settings change whose experiment map differs from the stored one is reported to Pico.
        val segments = ExperimentSegmentsTracker(
            ExperimentsStore(context), OracleSettingsFlow(oracle.safeSetup.filterNotNull()), DefaultDispatchers
        ) { ExperimentsManagerJob { pico }.run() }
        val activities = ActivityTracker(context)
        // The review prompt (Ramen's gimmeFive) reads this Ramen's Oracle settings.
        val gimmeFive = ReviewManager(context, TriggerRouter(oracle, config), activities)
        // Ramen takes the Bootstrap and Legal from the graph, so neither of those definitions may
        // resolve Ramen while it is built.
        return RamenImpl(
            context, config, DefaultDispatchers, concierge, oracle, scope.get<Legal>(),
            scope.get<Bootstrap>(), activities, gimmeFive, monopoly,
            CustomerSupportService(), pico, segments,
        )
    }
}
