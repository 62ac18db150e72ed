package data.storage.internal.internalIds

import app.base.marker.StorageError
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import kotlin.reflect.KClass

/**
 * Each operation reports storage failures through Outcome rather than throwing; an absent id is a
 * success carrying null.
 */
interface InternalIdStorage {
    /**
     * Fetches an internal Id.
     *
     * @return some Internal Id if one exists, or null
     */
    suspend fun <T : Id.Predefined.Internal> getPersistentId(
        idType: KClass<T>,
    ): Outcome<StorageError, T?>

    /**
     * Puts an internal Id.
     */
    suspend fun setPersistentId(
        id: Id.Predefined.Internal,
    ): Outcome<StorageError, Unit>

    /**
     * Clears a type of Internal Id given the associated KClass
     */
    suspend fun <T : Id.Predefined.Internal> clearPersistentId(idType: KClass<T>):
        Outcome<StorageError, Unit>
}
