package app.cache.api

import app.base.marker.StorageError
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import kotlin.reflect.KClass

/**
 * A type lookup returns a StorageError when no id of that class is found; refresh and reset report
 * failure the same way.
 */
interface ExternalIdManager {

    /***
     * Returns the set of external ids
     */
    suspend fun getExternalIds(): Set<Id.Predefined.External>

    /***
     * Tries to find an external id of type T, or returns a [StorageError] if it cannot be found
     */
    suspend fun <T : Id.Predefined.External> getExternalIdOfType(type: KClass<T>): Outcome<StorageError, T>

    /***
     * Refreshes the external ids
     */
    suspend fun refresh(): Outcome<StorageError, Unit>

    /***
     * Resets the external ids
     */
    suspend fun reset(): Outcome<StorageError, Unit>
}
