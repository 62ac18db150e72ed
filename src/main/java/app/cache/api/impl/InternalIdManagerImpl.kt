/*
 * The mutex is held around every cache change and storage call, so two concurrent lookups of a
 * type with no stored id cannot each create and write their own UUID. load is the one path to a
 * value: it checks the cache, then reads or creates the id in the storage chosen by the type's
 * persistence mode, or reads the Android id for a type that is not persisted. refresh empties the
 * cache and loads the persisted types again. reset clears those types in storage under the lock,
 * then calls refresh, which takes the lock again.
 */
package app.cache.api.impl

import android.content.Context
import android.provider.Settings
import app.base.marker.BackupPersistence
import app.base.marker.ContentOrigin
import app.base.marker.StorageError
import app.cache.api.InternalIdManager
import app.extensions.combineEithers
import app.extensions.valueOrNull
import app.persistence.ids.internalIds
import app.persistence.ids.isPersisted
import app.persistence.ids.persistenceModeOf
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import data.storage.internal.internalIds.InternalIdStorage
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Holds the internal ids: a persisted id is read from its storage, or created (a random UUID) and
 * stored when there is none; the Android id is read from the device. Ids are cached after the
 * first lookup.
 */
internal class InternalIdManagerImpl(
    private val context: Context,
    private val backupStorage: InternalIdStorage,
    private val nonBackupStorage: InternalIdStorage,
) : InternalIdManager {

    private val mutex = Mutex()
    /**
     * Only successful lookups land here, so a failed read is tried again on the next call; entries
     * stay until refresh or reset clears the map.
     */
    private val ids = mutableMapOf<KClass<out Id.Predefined.Internal>, Id.Predefined.Internal>()

    override suspend fun getInternalIds(): Set<Id.Predefined.Internal> = mutex.withLock {
        // A type whose load fails is left out of the set instead of failing the whole call.
        internalIds.mapNotNull { load(it).valueOrNull() }.toSet()
    }

    override suspend fun <T : Id.Predefined.Internal> getInternalIdOfType(type: KClass<T>): Outcome<StorageError, T> =
        mutex.withLock {
            @Suppress("UNCHECKED_CAST")
            load(type) as Outcome<StorageError, T>
        }

    /**
     * Reads (or creates) every persisted id again; the first failure is returned.
     */
    override suspend fun refresh(): Outcome<StorageError, Unit> = mutex.withLock {
        ids.clear()
        // The Android id is not reloaded here; with the cache cleared, it is read from the device
        // again on its next lookup.
        internalIds.filter { it.isPersisted() }.map { load(it) }.combineEithers()
    }

    /**
     * Clears the persisted ids, then creates new ones.
     */
    override suspend fun reset(): Outcome<StorageError, Unit> {
        val cleared = mutex.withLock {
            ids.clear()
            // Each persisted type is cleared in its own storage. The cache is emptied first, so an
            // old id is not served from memory even when clearing fails.
            internalIds.filter { it.isPersisted() }.map { storageOf(it).clearPersistentId(it) }.combineEithers()
        }
        // refresh runs after the lock is released because a kotlinx Mutex is not reentrant:
        // calling it inside withLock would suspend forever. When clearing failed, no new ids are
        // created.
        return if (cleared is Outcome.Error) cleared else refresh()
    }

    private suspend fun load(type: KClass<out Id.Predefined.Internal>): Outcome<StorageError, Id.Predefined.Internal> {
        ids[type]?.let { return Outcome.Success(it) }
        val outcome = if (type.isPersisted()) readOrCreate(type) else readAndroidId()
        // A failure is not cached, so the next lookup of this type reads storage or the device
        // again.
        if (outcome is Outcome.Success) ids[type] = outcome.value
        return outcome
    }

    private suspend fun readOrCreate(type: KClass<out Id.Predefined.Internal>): Outcome<StorageError, Id.Predefined.Internal> {
        val storage = storageOf(type)
        val stored = storage.getPersistentId(type)
        // A read error stops here, before any new id is made, so a passing read failure cannot
        // replace an id that is already stored.
        if (stored !is Outcome.Success) return stored as Outcome.Error<StorageError>
        stored.value?.let { return Outcome.Success(it) }

        val value = UUID.randomUUID().toString()
        // Every persisted type other than BackupPersistentId gets a NonBackupPersistentId;
        // JUST_GENERATED marks the value as newly made rather than read back.
        val created = when (type) {
            Id.Predefined.Internal.BackupPersistentId::class ->
                Id.Predefined.Internal.BackupPersistentId(value, ContentOrigin.JUST_GENERATED)
            else -> Id.Predefined.Internal.NonBackupPersistentId(value, ContentOrigin.JUST_GENERATED)
        }
        // The new id is returned only once it has been written. On a write error nothing is
        // cached, so the next lookup tries again with a different UUID.
        return when (val written = storage.setPersistentId(created)) {
            is Outcome.Error -> written
            is Outcome.Success -> Outcome.Success(created)
        }
    }

    /**
     * Types whose persistence mode is BACKUP use the backup storage; every other mode uses the
     * non-backup storage.
     */
    private fun storageOf(type: KClass<out Id.Predefined.Internal>): InternalIdStorage =
        if (type.persistenceModeOf() == BackupPersistence.BACKUP) backupStorage else nonBackupStorage

    private fun readAndroidId(): Outcome<StorageError, Id.Predefined.Internal> =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.let { Outcome.Success(Id.Predefined.Internal.AndroidId(it)) }
            ?: Outcome.Error(
                StorageError(
                    StorageError.Severity.WARNING,
                    StorageError.Category.INTERNAL_ID,
                    StorageError.Type.INCONSISTENT_STATE,
                    "The device has no Android id.",
                    null,
                ),
            )
}
