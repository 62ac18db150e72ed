package app.cache.provider

import com.dormevan.concierge.domain.entities.Id

/**
 * A source of custom ids (the Adjust adid, the push token, ...) that registers with the id client;
 * its ids are fetched again on every lookup.
 */
interface IdProvider {
    /**
     * The result is a set, so each equal id comes back once.
     */
    suspend fun fetchIds(): Set<Id.CustomId>
}
