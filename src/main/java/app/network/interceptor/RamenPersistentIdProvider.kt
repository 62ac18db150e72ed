package app.network.interceptor

import app.aaid.RamenConfig
import app.base.marker.StorageError
import app.log.ActivityLog
import app.result.Outcome
import app.config.IdsConfig
import com.app.pico.domain.error.SessionError
import com.dormevan.concierge.domain.entities.Id

/**
 * Implementation of the [IdsConfig] interface.
 *
 * @property ramenConfig client configuration
 * @property conciergeClient gives the [ActivityLog]; read when an id is asked for, since the id client
 * comes from Ramen, which holds the Pico client built with this config
 */
internal class RamenPersistentIdProvider(
    private val ramenConfig: RamenConfig,
    private val conciergeClient: () -> ActivityLog,
): IdsConfig {

    /**
     * The app secret, sent as the Bsp-Id.
     */
    override val bspId: Lazy<String> = lazy { ramenConfig.appSecretProvider() }

    /**
     * Returns the corresponding value of the NonBackup persistent identifier or a persistent storage error
     * if one occurred while retrieving it.
     */
    override val nonBackupPersistentIdProvider: suspend () -> Outcome<SessionError, String> = {
        when (
            val result = conciergeClient().getInternalId(Id.Predefined.Internal.NonBackupPersistentId::class)
        ) {
            is Outcome.Error -> {
                // Storage failures are returned as an Outcome, never thrown, so callers must check
                // the result.
                Outcome.Error(
                    SessionError(
                        severity = when (result.error.severity) {
                            // Severity levels map one to one.
                            StorageError.Severity.NOTICE -> SessionError.Severity.NOTICE
                            StorageError.Severity.WARNING -> SessionError.Severity.WARNING
                            StorageError.Severity.CRITICAL -> SessionError.Severity.CRITICAL
                        },
                        category = SessionError.Category.EXTERNAL_DEPENDENCY,
                        type =
                            when (result.error.type) {
                                // A failed read or write of the id file is IO_FROM_DISK; an
                                // inconsistent store is UNKNOWN.
                                StorageError.Type.IO -> SessionError.Type.IO_FROM_DISK
                                StorageError.Type.INCONSISTENT_STATE -> SessionError.Type.UNKNOWN
                            },
                        message = result.error.message,
                        cause = result.error.throwable,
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
