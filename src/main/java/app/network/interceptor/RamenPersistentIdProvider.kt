package app.network.interceptor

import app.aaid.RamenConfig
import app.base.marker.StorageError
import app.log.ActivityLog
import app.result.Outcome
import app.tracking.IdsConfig
import app.tracking.error.SessionError
import com.dormevan.concierge.domain.entities.Id

/**
 * Implementation of the [IdsConfig] interface.
 *
 * @property ramenConfig client configuration
 * @property conciergeClient instance of [ActivityLog]
 */
internal class RamenPersistentIdProvider(
    private val ramenConfig: RamenConfig,
    private val conciergeClient: ActivityLog,
): IdsConfig {

    /**
     * Provides the app secret.
     */
    override val appSecretProvider: () -> String = ramenConfig.appSecretProvider()

    /**
     * Returns the corresponding value of the NonBackup persistent identifier or a persistent storage error
     * if one occurred while retrieving it.
     */
    override val nonBackupPersistentIdProvider: suspend () -> Outcome<SessionError, String> = {
        when (
            val result = conciergeClient.getInternalId(Id.Predefined.Internal.NonBackupPersistentId::class)
        ) {
            is Outcome.Error -> {
                // Storage failures are returned as an Outcome, never thrown, so callers must check
                // the result.
                Outcome.Error(
                    SessionError(
                        severity = when (result.error.level) {
                            // Severity levels map one to one.
                            StorageError.Level.NOTICE -> SessionError.CrashSeverity.NOTICE
                            StorageError.Level.WARNING -> SessionError.CrashSeverity.WARNING
                            StorageError.Level.CRITICAL -> SessionError.CrashSeverity.CRITICAL
                        },
                        source = SessionError.CrashSource.EXTERNAL_DEPENDENCY,
                        crashType =
                            when (result.error.category) {
                                // Only the IO_FROM_DISK and UNKNOWN categories become
                                // IO_FROM_DISK. Keystore, permission and serialization failures
                                // all become UNKNOWN.
                                StorageError.Category.KEYSTORE -> SessionError.CrashType.UNKNOWN
                                StorageError.Category.IO_FROM_DISK -> SessionError.CrashType.IO_FROM_DISK
                                StorageError.Category.IO_FROM_DISK_PERMISSIONS -> SessionError.CrashType.UNKNOWN
                                StorageError.Category.SERIALIZATION -> SessionError.CrashType.UNKNOWN
                                StorageError.Category.UNKNOWN -> SessionError.CrashType.IO_FROM_DISK
                            },
                        message = result.error.details,
                        metadata = result.error.metadata,
                    ),
                )
            }
            is Outcome.Success -> {
                // Unwraps the Id entity to its raw string.
                Outcome.Success(value = result.value.value)
            }
        }
    }
}
