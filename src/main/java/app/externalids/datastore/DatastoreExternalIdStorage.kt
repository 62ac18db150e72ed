/*
 * Stores external ids in a DataStore of AaidInfo, handling only the AAID id class. getId, setId
 * and clearId each run their DataStore access inside safeRead or safeWrite with critical severity
 * and the EXTERNAL_ID category, so DataStore failures come back as Outcome errors. getId and
 * clearId reject any class other than AAID before touching the DataStore, returning an error from
 * unsupportedIdError. setId writes a token that getId turns back into an AAID, and clearId removes
 * it so that getId then reports null.
 */
package app.externalids.datastore

import androidx.datastore.core.DataStore
import app.aaid.AaidInfo
import app.aaid.AaidToken
import app.base.marker.StorageError
import app.extensions.emitSingle
import app.extensions.safeRead
import app.extensions.safeWrite
import app.extensions.updateDataStore
import app.externalids.ExternalIdStorage
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import kotlin.reflect.KClass

internal class DatastoreExternalIdStorage(
    private val externalIdsDatastore: DataStore<AaidInfo>,
) : ExternalIdStorage {

    override suspend fun <T : Id.Predefined.External> getId(idClass: KClass<T>):
        Outcome<StorageError, T?> {
        // The class must equal AAID::class exactly. Any other class returns an error and the
        // DataStore is never read.
        when (idClass) {
            Id.Predefined.External.AAID::class -> Unit
            else -> return Outcome.Error(
                unsupportedIdError(idClass.java.name, "DSExternalIdStorage::getId"),
            )
        }

        return safeRead(
            StorageError.Severity.CRITICAL,
            StorageError.Category.EXTERNAL_ID,
        ) {
            // Falls back to the default instance when nothing has been stored yet
            val state = externalIdsDatastore.emitSingle(AaidInfo.getDefaultInstance())

            // hasAaid checks whether the proto field is set, so a cleared or never-written AAID
            // gives a null success rather than an id built from default values.
            if (state.hasAaid()) {
                // The cast holds because the guard above only lets AAID::class through, so T is
                // AAID here.
                @Suppress("UNCHECKED_CAST")
                Id.Predefined.External.AAID(state.aaid.value, state.aaid.expirationTimestamp) as T
            } else {
                null
            }
        }
    }

    override suspend fun setId(id: Id.Predefined.External): Outcome<StorageError, Unit> {
        return when (id) {
            is Id.Predefined.External.AAID -> safeWrite(
                StorageError.Severity.CRITICAL,
                StorageError.Category.EXTERNAL_ID,
            ) {
                // The value and expiration timestamp go into one new token, which replaces any
                // earlier token as a whole.
                externalIdsDatastore.updateDataStore {
                    setAaid(
                        AaidToken.newBuilder()
                            .setValue(id.value)
                            .setExpirationTimestamp(id.expirationTimestamp)
                            .build(),
                    )
                }
            }
        }
    }

    override suspend fun <T : Id.Predefined.External> clearId(
        idClass: KClass<T>,
    ): Outcome<StorageError, Unit> {
        return when (idClass) {
            Id.Predefined.External.AAID::class -> safeWrite(
                StorageError.Severity.CRITICAL,
                StorageError.Category.EXTERNAL_ID,
            ) {
                externalIdsDatastore.updateDataStore {
                    // Clearing the field makes later getId calls return null until setId runs
                    // again.
                    clearAaid()
                }
            }

            else -> Outcome.Error(
                unsupportedIdError(idClass.java.name, "DSExternalIdStorage::clearId"),
            )
        }
    }

    /**
     * Builds a critical IO error whose message names the rejected class and the calling method.
     * Its category is INTERNAL_ID, while read and write failures use EXTERNAL_ID. The attached
     * Exception carries the same message and a stack trace taken where it is created.
     */
    fun unsupportedIdError(idName: String, location: String): StorageError {
        val message = "id $idName not supported by external id storage. Called at $location."

        return StorageError(
            severity = StorageError.Severity.CRITICAL,
            category = StorageError.Category.INTERNAL_ID,
            type = StorageError.Type.IO,
            message = message,
            throwable = Exception(message),
        )
    }
}
