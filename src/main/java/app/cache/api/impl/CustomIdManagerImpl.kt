package app.cache.api.impl

import app.base.marker.StorageError
import app.cache.api.CustomIdManager
import app.cache.provider.IdProvider
import app.extensions.suspendEither
import app.extensions.valueOrNull
import app.result.Outcome
import app.result.mapLeft
import com.dormevan.concierge.domain.entities.Id
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CustomIdManagerImpl : CustomIdManager {

    private val lock = Any()
    private val providers = mutableSetOf<IdProvider>()

    /**
     * It fetches ids from all registered providers and returns their union.
     *
     * If a provider fails, it is just ignored and its ids are simply considered as non-existent.
     */
    override suspend fun loadAllIds(): Set<Id.CustomId> = withContext(Dispatchers.IO) {
        // Copy under the lock so providers registered mid-fetch never modify the set being
        // iterated.
        val customIdFetchers = synchronized(lock) {
            providers.toSet()
        }
        // Providers are queried one after another; a failed fetch adds nothing, and equal ids from
        // several providers collapse into one.
        customIdFetchers.map { fetcher ->
            suspendEither {
                fetcher.fetchIds()
            }
        }.map { either ->
            // if any provider fails, simply ignore it and consider the ids to be non-existent
            either.valueOrNull() ?: emptySet()
        }.flatten().toSet()
    }

    /***
     * Returns the custom id matching the desired name if it is found
     */
    override suspend fun getId(name: String): Outcome<StorageError, Id.CustomId> {
        return suspendEither {
            // Reloads every provider on each call; first throws when no id has the name, giving
            // the WARNING error.
            loadAllIds().first { it.name == name }
        }.mapLeft {
            StorageError(
                StorageError.Severity.WARNING,
                StorageError.Category.CUSTOM_ID,
                StorageError.Type.INCONSISTENT_STATE,
                it.message,
                it
            )
        }
    }

    override fun registerProvider(provider: IdProvider) {
        synchronized(lock) {
            providers.add(provider)
        }
    }
}
