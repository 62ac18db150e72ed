/*
 * Builds and holds a set of app components, starts them while the object is constructed, and runs
 * a settings download that reports its progress through a state flow. The constructor blocks until
 * the dependencies are started, may launch setup on its own scope, and then asks for an async
 * security provider update. A call to setup returns the stored Loaded state if there is one, or
 * waits on the in-flight attempt's deferred, or else starts a new attempt. That attempt publishes
 * progress, downloads settings (with a time limit when a cache allows a fast setup), maps the
 * force-update action to a result, and completes the deferred. The status flow and the deferred
 * field are the state that calls share.
 */
package com.dormevan.ramen

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import app.log.ActivityLog
import app.activity.CurrentActivityProvider
import app.activity.ForegroundState
import app.api.ApiResult
import app.concurrency.DispatcherProvider
import app.result.Outcome
import app.support.CustomerSupportService
import app.experiments.segments.ExperimentSegmentsTracker
import app.experiments.segments.SegmentTrackingCoroutine
import app.extensions.trackDebugEvent
import app.review.FeatureToggles
import app.legal.repository.Legal
import app.billing.Subscriptions
import app.analytics.Oracle
import app.pico.AnalyticsClient
import logging.LogLevel
import app.aaid.Ramen
import app.aaid.Ramen.SetupOptions
import app.aaid.Ramen.SetupResult
import app.aaid.Ramen.SetupState
import app.aaid.RamenConfig
import app.setup2.Bootstrap
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.security.ProviderInstaller
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.oracle.api.OracleService.OracleResponse
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take

/**
 * The wrapper class that contains all RAMEN components.
 *
 * @property concierge The [ActivityLog] component.
 * @property oracle The [Oracle] component.
 * @property legal The [Legal] component.
 * @property theirs The [Bootstrap] component.
 * @property gimmeFive The [FeatureToggles] component.
 * @property currentActivityProvider The [CurrentActivityProvider] component.
 * @property monopoly The [Subscriptions] component.
 * @property customerSupport The [CustomerSupportService] component.
 * @property pico The [AnalyticsClient] component.
 * @property experimentsSegmentReceivedManager The [ExperimentSegmentsTracker] component.
 */
@Keep
class RamenImpl internal constructor(
    context: Application,
    config: RamenConfig,
    dispatcherProvider: DispatcherProvider,
    override val concierge: ActivityLog,
    override val oracle: Oracle,
    internal val legal: Legal,
    override val theirs: Bootstrap,
    private val currentActivityProvider: CurrentActivityProvider,
    override val gimmeFive: FeatureToggles,
    override val monopoly: Subscriptions,
    override val customerSupport: CustomerSupportService,
    override val pico: AnalyticsClient,
    private val experimentsSegmentReceivedManager: ExperimentSegmentsTracker
) : Ramen {
    /**
     * Uses the default dispatcher; a setup started from init runs here, not on the constructing
     * thread.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcherProvider.default())

    override val appLifecycleObserver: ForegroundState = config.appLifecycleObserver

    private val setupOptions: SetupOptions = config.setupOptions

    /**
     * Moves through Loading(0.0), Loading(0.1) and Loading(1.0) to Loaded or Error; a failed
     * request can set TemporaryError in between.
     */
    private val _setupStatus = MutableStateFlow<SetupState>(SetupState.Loading(0.0))
    /**
     * Non-null only while an attempt is running, so later callers can await its outcome instead of
     * downloading again.
     */
    private var ramenSetupResultDeferred: CompletableDeferred<Outcome<SetupState.Error, SetupState.Loaded>>? = null

    init {
        // Blocks the constructing thread until every dependency is started, so a setup launched
        // next finds the oracle already set up and started.
        runBlocking { initDependencies() }

        if (setupOptions.callSetupFromInit) {
            scope.launch {
                setup()
            }
        }

        // The check inside requires the main thread, so constructing this class off the UI thread
        // throws.
        updateSecurityProviderAsync(context)
    }

    private suspend fun initDependencies() {
        appLifecycleObserver.reset()

        oracle.setup()
        theirs.start()

        // Runs in the tracker's own scope, so initDependencies does not wait for segment tracking.
        experimentsSegmentReceivedManager.scope.launch {
            SegmentTrackingCoroutine(experimentsSegmentReceivedManager).run()
        }

        monopoly.connect()
        oracle.start()
    }

    /**
     * The result is only logged as a debug event; setup never waits for the provider install, and
     * failure does not stop it.
     */
    private fun updateSecurityProviderAsync(context: Context) {
        val listener = object : ProviderInstaller.ProviderInstallListener {
            override fun onProviderInstalled() {
                pico.trackDebugEvent(LogLevel.DEBUG, "security_provider_installer_success", "ramen_setup")
            }

            override fun onProviderInstallFailed(resultCode: Int, intent: Intent?) {
                pico.trackDebugEvent(LogLevel.DEBUG, "security_provider_installer_failure", "ramen_setup")
            }
        }

        Preconditions.checkNotNull(context, "Context must not be null")
        Preconditions.checkNotNull(listener, "Listener must not be null")
        Preconditions.checkMainThread("Must be called on the UI thread")
        ProviderInstaller.installIfNeededAsync(context, listener)
    }

    override val setupStatus: StateFlow<SetupState>
        get() = _setupStatus

    @Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
    override suspend fun setup(): Outcome<SetupState.Error, SetupState.Loaded> {
        // Once setup has succeeded, every later call returns that state without a new download.
        val setupCompletedSuccessfully = setupStatus.value as? SetupState.Loaded
        if (setupCompletedSuccessfully != null) {
            return Outcome.Success(setupCompletedSuccessfully)
        }

        // Joins a running attempt; a null result here means it was cancelled, and this call goes
        // on to start its own.
        val runningDeferred = ramenSetupResultDeferred
        if (runningDeferred != null) {
            val runningResult = try {
                runningDeferred.await()
            } catch (e: CancellationException) {
                // The in-flight setup ended without an outcome; start a fresh one unless this call
                // was itself cancelled.
                currentCoroutineContext().ensureActive()
                null
            }
            if (runningResult != null) {
                return runningResult
            }
        }

        // Stored before the first suspension point, so a concurrent caller sees it and awaits it.
        val deferred = CompletableDeferred<Outcome<SetupState.Error, SetupState.Loaded>>()
        ramenSetupResultDeferred = deferred

        try {
            _setupStatus.value = SetupState.Loading(0.1)

            // A fast setup is done when a cached response exists and the options allow it
            val safeSetupCache = oracle.safeSetup.value
            val haveCache = safeSetupCache != null
            // For example, a cache that is present with the option set takes the fast path;
            // without a cache, the full download always runs.
            val shouldDoFastSetup = haveCache && setupOptions.doFastSetupWhenCacheExists

            // Called for a failed request; the TemporaryError it sets is later replaced by
            // Loading(1.0).
            val onFailedRequest: (ApiResult<OracleResponse, ErrorResponse>) -> Unit = {
                _setupStatus.value = SetupState.TemporaryError("")
            }

            val safeSetupNew = if (!shouldDoFastSetup) {
                oracle.downloadSettings(retries = setupOptions.retries, cb = onFailedRequest)
            } else {
                // The timeout is given in seconds, so 5 becomes 5000 ms; on timeout this yields
                // null and the cached response is used.
                withTimeoutOrNull(setupOptions.fastSetupTimeoutSeconds * 1000L) {
                    oracle.downloadSettings(retries = setupOptions.retries, cb = onFailedRequest)
                }
            }

            // A fresh success wins; a fast setup without one falls back to the cache; a full
            // download that failed leaves null.
            val oracleResponse = when {
                safeSetupNew is ApiResult.Success -> {
                    safeSetupNew.data
                }

                shouldDoFastSetup -> {
                    // Fast setup without a fresh response: fall back to the cached one
                    safeSetupCache
                }

                else -> null
            }

            _setupStatus.value = SetupState.Loading(1.0)

            // A null response ends as Error, and the deferred is completed so waiting callers get
            // the same Error.
            return if (oracleResponse == null) {
                val outcome: SetupState.Error = SetupState.Error("")
                _setupStatus.value = outcome
                Outcome.Error(outcome).also {
                    ramenSetupResultDeferred?.complete(it)
                    // Cleared so the next call starts a fresh attempt, since an Error status does
                    // not short-circuit setup.
                    ramenSetupResultDeferred = null
                }
            } else {
                // Maps the force-update state of the response to the setup result
                val setupResult = when (oracleResponse.forceUpdater.action.ordinal) {
                    0 -> SetupResult.SUCCESS
                    1 -> SetupResult.UPDATE_SUGGESTED
                    2 -> SetupResult.UPDATE_REQUIRED
                    else -> throw NoWhenBranchMatchedException()
                }

                // Suspends until the oracle's state flow holds this response, so callers see
                // Loaded only once the oracle exposes the same settings.
                oracle.safeSetup
                    .filter { safeSetup ->
                        safeSetup == oracleResponse
                    }
                    .take(1)
                    .collect()

                val outcome: SetupState.Loaded = SetupState.Loaded(setupResult)
                _setupStatus.value = outcome
                Outcome.Success(outcome).also {
                    // Completes before clearing, so anyone who already awaits it gets this
                    // Success.
                    ramenSetupResultDeferred?.complete(it)
                    ramenSetupResultDeferred = null
                }
            }
        } finally {
            // A setup that ends without an outcome releases its waiters so the next call starts afresh.
            if (!deferred.isCompleted) {
                // Reached when the attempt throws or is cancelled; waiters get a
                // CancellationException and then start their own attempt.
                deferred.cancel()
                // The identity check keeps a newer attempt's deferred in place if one replaced
                // this one.
                if (ramenSetupResultDeferred === deferred) {
                    ramenSetupResultDeferred = null
                }
            }
        }
    }

    companion object {
        private const val CONCIERGE_SECOND_WARMUP_DELAY = 5000L
    }
}
