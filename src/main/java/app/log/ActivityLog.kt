package app.log

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import app.base.marker.StorageError
import app.cache.api.CustomIdManager
import app.cache.api.ExternalIdManager
import app.cache.api.InternalIdManager
import app.cache.api.impl.CustomIdManagerImpl
import app.cache.api.impl.ExternalIdManagerImpl
import app.cache.api.impl.InternalIdManagerImpl
import app.cache.provider.IdProvider
import app.externalids.AdvertisingIdSource
import app.externalids.ExternalIdFileProvider
import app.externalids.datastore.DatastoreExternalIdStorage
import app.internalids.storage.DSInternalIdBackupPersistentStorage
import app.internalids.storage.DSInternalIdNonBackupPersistentStorage
import app.persistence.ids.isPersisted
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import data.storage.internal.internalIds.proto.InternalIdsSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.reflect.KClass

/**
 * The id client: the one place the app asks for the ids of this user and device. Internal ids
 * (backup and non-backup persistent ids, created once and kept in their Proto DataStore files;
 * the Android id), external ids (the advertising id) and custom ids of registered providers.
 * Failures come back as a [StorageError] inside an [Outcome].
 */
class ActivityLog internal constructor(
    private val internalIds: InternalIdManager,
    private val externalIds: ExternalIdManager,
    private val customIds: CustomIdManager,
) {
    /**
     * One per process: the id files stay open until [scope] is cancelled.
     */
    constructor(
        context: Context,
        advertisingIds: AdvertisingIdSource,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    ) : this(
        InternalIdManagerImpl(
            context,
            DSInternalIdBackupPersistentStorage(context, scope),
            DSInternalIdNonBackupPersistentStorage(context, scope),
        ),
        ExternalIdManagerImpl(
            DatastoreExternalIdStorage(
                DataStoreFactory.create(
                    serializer = InternalIdsSerializer,
                    scope = scope,
                    produceFile = ExternalIdFileProvider(context),
                ),
            ),
            advertisingIds,
        ),
        CustomIdManagerImpl(),
    )

    /**
     * Warms the client up: reads the persisted ids, creating the missing ones, then the external
     * ids.
     */
    suspend fun log(): Outcome<StorageError, Unit> =
        when (val internal = internalIds.refresh()) {
            is Outcome.Error -> internal
            is Outcome.Success -> externalIds.refresh()
        }

    /**
     * The result holds a non-null id or a StorageError, never a null id. The persistent ids live
     * in DataStore files that stay open until the constructor's scope is cancelled.
     */
    suspend fun <T : Id.Predefined.Internal> getInternalId(type: KClass<T>): Outcome<StorageError, T> =
        internalIds.getInternalIdOfType(type)

    /**
     * The success type is non-null, so an advertising id the device does not have can only come
     * back as an Error.
     */
    suspend fun <T : Id.Predefined.External> getExternalId(type: KClass<T>): Outcome<StorageError, T> =
        externalIds.getExternalIdOfType(type)

    /**
     * The name goes to the custom id manager unchanged.
     */
    suspend fun getCustomId(name: String): Outcome<StorageError, Id.CustomId> = customIds.getId(name)

    /**
     * The internal ids that are kept on disk.
     */
    suspend fun persistentIds(): Set<Id.Predefined.Internal> =
        internalIds.getInternalIds().filter { it::class.isPersisted() }.toSet()

    /**
     * Not suspending: registering waits on no coroutine.
     */
    fun registerIdProvider(provider: IdProvider) = customIds.registerProvider(provider)

    /**
     * Forgets this user: the persisted and external ids are cleared and new persistent ids are
     * created.
     */
    suspend fun clearUserIdentity(): Outcome<StorageError, Unit> =
        when (val external = externalIds.reset()) {
            is Outcome.Error -> external
            is Outcome.Success -> internalIds.reset()
        }
}
