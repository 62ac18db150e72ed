package app.cache.api

import app.base.marker.StorageError
import app.cache.provider.IdProvider
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id

/**
 * Ids are looked up by name from registered providers; a missing name comes back as a
 * StorageError, not an exception.
 */
interface CustomIdManager {

    /***
     * Loads all the custom ids
     */
    suspend fun loadAllIds(): Set<Id.CustomId>

    /***
     * Tries to find a custom id with the given name, or returns a [StorageError] if it cannot be found
     */
    suspend fun getId(name: String): Outcome<StorageError, Id.CustomId>

    /**
     * Registers an [IdProvider] to the custom id manager.
     */
    fun registerProvider(provider: IdProvider)
}
