package app.cache.api

import app.base.marker.StorageError
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import kotlin.reflect.KClass

/**
 * A type lookup returns a StorageError when no id of that class is found; refresh and reset report
 * failure the same way.
 */
interface InternalIdManager {

    /***
     * Returns the set of internal ids
     */
    suspend fun getInternalIds(): Set<Id.Predefined.Internal>

    /***
     * Tries to find an internal id of type T, or returns a [StorageError] if it cannot be found
     */
    suspend fun <T : Id.Predefined.Internal> getInternalIdOfType(type: KClass<T>): Outcome<StorageError, T>

    /***
     * Refreshes the internal ids
     */
    suspend fun refresh(): Outcome<StorageError, Unit>

    /***
     * Resets the internal ids
     */
    suspend fun reset(): Outcome<StorageError, Unit>
}
