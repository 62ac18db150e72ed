/*
 * The stored advertising id is returned without touching the advertising-id source until it
 * expires; after that, every lookup asks the source again. getExternalIdOfType never returns the
 * source's answer directly: refresh writes that answer to storage, and a second read decides the
 * result, so callers only ever see what the store holds. getExternalIds leaves out each type whose
 * lookup fails instead of failing the whole set, while reset clears every external type and
 * reports one combined outcome.
 */
package app.cache.api.impl

import app.base.marker.StorageError
import app.cache.api.ExternalIdManager
import app.cache.api.NowMillis
import app.extensions.combineEithers
import app.extensions.valueOrNull
import app.externalids.AdvertisingIdSource
import app.externalids.ExternalIdStorage
import app.persistence.ids.externalIds
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import kotlin.reflect.KClass

/**
 * Holds the external ids: the stored advertising id while it has not expired, else the one the
 * advertising-id source gives now (stored again, or cleared when the source has none).
 */
internal class ExternalIdManagerImpl(
    private val storage: ExternalIdStorage,
    private val advertisingIds: AdvertisingIdSource,
) : ExternalIdManager {

    override suspend fun getExternalIds(): Set<Id.Predefined.External> =
        externalIds.mapNotNull { getExternalIdOfType(it).valueOrNull() }.toSet()

    override suspend fun <T : Id.Predefined.External> getExternalIdOfType(type: KClass<T>): Outcome<StorageError, T> {
        val stored = storage.getId(type)
        // The cached path needs a successful read, a non-null value and an unexpired id; a read
        // error, an empty slot or an expired id all fall through to a refresh.
        if (stored is Outcome.Success && stored.value?.let(::isExpired) == false) {
            return Outcome.Success(stored.value!!)
        }
        val refreshed = refresh()
        // A failed write or clear is handed back unchanged, so the caller sees the real storage
        // error rather than a missing-id warning.
        if (refreshed is Outcome.Error) return refreshed
        // After a refresh that cleared the id because the source had none, this read succeeds with
        // no value and becomes the INCONSISTENT_STATE warning below.
        return when (val read = storage.getId(type)) {
            is Outcome.Error -> read
            is Outcome.Success -> read.value?.let { Outcome.Success(it) } ?: Outcome.Error(
                StorageError(
                    StorageError.Severity.WARNING,
                    StorageError.Category.EXTERNAL_ID,
                    StorageError.Type.INCONSISTENT_STATE,
                    "No ${type.simpleName} on this device.",
                    null,
                ),
            )
        }
    }

    override suspend fun refresh(): Outcome<StorageError, Unit> {
        val aaid = advertisingIds.advertisingId()
        return if (aaid != null) storage.setId(aaid) else storage.clearId(Id.Predefined.External.AAID::class)
    }

    override suspend fun reset(): Outcome<StorageError, Unit> =
        externalIds.map { storage.clearId(it) }.combineEithers()

    /**
     * The when has no else branch, so another external id type needs its own expiry rule here; an
     * AAID whose timestamp equals the current time already counts as expired.
     */
    private fun isExpired(id: Id.Predefined.External): Boolean = when (id) {
        is Id.Predefined.External.AAID -> id.expirationTimestamp <= NowMillis()
    }
}
