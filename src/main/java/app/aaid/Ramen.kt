package app.aaid

import app.activity.ForegroundState
import app.analytics.Oracle
import app.billing.Subscriptions
import app.log.ActivityLog
import app.pico.AnalyticsClient
import app.result.Outcome
import app.review.FeatureToggles
import app.setup2.Bootstrap
import app.support.CustomerSupportService
import kotlinx.coroutines.flow.StateFlow

public interface Ramen {
    /*
     * Simple public interface to the app's CustomerSupportService
     */
    public val customerSupport: CustomerSupportService

    /**
     * Interface wrapper for the Pico analytics subsystem
     */
    public val pico: AnalyticsClient

    /**
     * An observer that delivers foreground status updates
     */
    public val appLifecycleObserver: ForegroundState

    /**
     * Defaults apply when a config does not override them; retries and the timeout are plain
     * counts and seconds with no range checks here.
     */
    public data class SetupOptions(
        val callSetupFromInit: Boolean = true,
        val retries: Int = 3,
        val doFastSetupWhenCacheExists: Boolean = true,
        val fastSetupTimeoutSeconds: Int = 5,
    )

    /**
     * Status of the setup operation.
     */
    public enum class SetupResult {
        SUCCESS, UPDATE_REQUIRED, UPDATE_SUGGESTED
    }

    /**
     * Holds the latest SetupState; collectors see every later change.
     */
    public val setupStatus: StateFlow<SetupState>

    /**
     * Sets up components.
     *
     * @return the result of the setup operation.
     */
    public suspend fun setup(): Outcome<SetupState.Error, SetupState.Loaded>

    /**
     * Represents the state of the setup operation.
     */
    public sealed class SetupState {
        /**
         * @param progress the current setup progress.
         */
        public data class Loading(
            val progress: Double,
        ) : SetupState()

        /**
         * @param result result of the operation.
         */
        public data class Loaded(
            val result: SetupResult,
        ) : SetupState()

        // A TemporaryError does not count as finished, so observers should keep waiting for a
        // later Loaded or Error.
        public data class TemporaryError(
            val error: String,
        ) : SetupState()

        /**
         * @param error message describing the error that happened.
         */
        public data class Error(
            val error: String,
        ) : SetupState()

        // Computed once at construction from the subclass, so it is true only for Loaded and
        // Error, never for Loading or TemporaryError.
        public val finished: Boolean = this is Loaded || this is Error
    }

    public val concierge: ActivityLog

    /**
     * Access to the Theirs subsystem
     */
    public val theirs: Bootstrap

    /**
     * The Monopoly reference.
     */
    public val monopoly: Subscriptions

    /**
     * The GimmeFive reference.
     */
    public val gimmeFive: FeatureToggles

    public val oracle: Oracle
}
