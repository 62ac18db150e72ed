/*
 * Declares what an app must supply to configure Ramen. A subclass provides the app config, flags,
 * reporter, secrets, oracle settings, debug state and a trigger mapper. The class itself fixes a
 * lifecycle observer, default setup options and an empty custom-id source. RamenFactory builds
 * Adjust, flag and reporter objects from this config, and RamenImpl2 builds the oracle config from
 * it. AppIdProvider, ExperimentSegments and TriggerRouter each read a single piece.
 */
package app.aaid

import app.activity.ForegroundState
import app.analytics.RestoreEventSource
import app.base.ids.CustomIds
import app.network.AnalyticsUploadPolicy
import app.network.BackendEndpoint
import app.network.interceptor.RefreshPolicy
import app.pico.SessionStateSource
import app.review.ReviewAction
import app.review.TriggerLevel
import app.setup.adjust.LifecycleSource
import com.dormevan.base.lifecycle.AppLifecycleObserverImpl
import com.dormevan.concierge.domain.entities.Id
import com.google.firebase.messaging.RemoteMessage

public abstract class RamenConfig {
    // Abstract interfaces

    /**
     * Configuration for the Ramen Library
     */
    public abstract val config: AppConfig

    public abstract val flags: Flags

    public abstract val reporter: Reporter

    public abstract val isDebug: Boolean

    /**
     * RamenImpl2 passes this function on as bspIdProvider without calling it.
     */
    public abstract val appSecretProvider: () -> String

    public abstract val secrets: Secrets

    public abstract val oracleSettings: OracleSettings

    /**
     * TriggerRouter calls this for every trigger, so it must return an action for each
     * TriggerLevel.
     */
    public abstract val triggerMapper: (TriggerLevel) -> ReviewAction

    public interface AppConfig {
        /**
         * When false, RamenFactory returns a null adjustConfig and decrypts nothing.
         */
        public val adjustEnabled: Boolean

        /**
         * Null makes the Adjust config fall back to a flow built on appLifecycleObserver.
         */
        public val lifecycleSource: LifecycleSource?
        public val sandboxOverride: Boolean?
        public val appTokenEncrypted: String
        /**
         * After decryption it must read as exactly five hyphen-separated Long values, for example
         * "1-2-3-4-5".
         */
        public val appSecretEncrypted: String
    }

    public interface Secrets {
        public val apiKey: String
        public val encryptedAppId: String
        /**
         * Non-null wins over isDebug when choosing the oracle environment; null defers to isDebug.
         */
        public val debugOverride: Boolean?
        public val isEnabled: Boolean
        /**
         * Null makes RamenImpl2 use a lifecycle-driven settings observer.
         */
        public val restoreEventSource: RestoreEventSource?
    }

    public interface OracleSettings {
        public val backendEndpoint: BackendEndpoint?
        public val enabledOverride: Boolean?
        public val sessionStateSource: SessionStateSource?
        public val deviceId: String
        /**
         * ExperimentSegments returns this map verbatim as provider metadata.
         */
        public suspend fun metadata(): Map<String, Any>
        public val analyticsConfig: AnalyticsUploadPolicy
        public val refreshPolicy: RefreshPolicy
    }

    public interface Flags {
        public val enabled: Boolean
    }

    public interface Reporter {
        public val isEnabled: Boolean

        public suspend fun logMessage(message: String)

        public suspend fun logError(error: RemoteMessage)
    }

    // Implementation details

    public val appLifecycleObserver: ForegroundState = AppLifecycleObserverImpl()

    /**
     * Returns an empty set on every call.
     */
    public class EmptyCustomIds : CustomIds {
        override suspend fun loadCustomIds(): Set<Id.CustomId> = emptySet()
    }

    /**
     * This and customIds are final vals with fixed defaults, so subclasses cannot override them.
     */
    public val setupOptions: Ramen.SetupOptions = Ramen.SetupOptions()

    public val customIds: CustomIds = EmptyCustomIds()
}
