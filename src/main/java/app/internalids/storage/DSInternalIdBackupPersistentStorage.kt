/*
 * Keeps the backup persistent id in a Proto DataStore and serves get, set and clear for it. Each
 * call first checks that the id type is BackupPersistentId. It then runs GetBackupPersistentId,
 * SetBackupPersistentId or ClearBackupPersistentId with this storage. The whole step runs inside
 * safeRead or safeWrite. Because of this, a rejected type's IllegalArgumentException or any IO
 * failure comes back as a CRITICAL INTERNAL_ID StorageError of type IO instead of being thrown.
 */
package app.internalids.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import app.aaid.BackupIdsStorage
import app.base.marker.StorageError
import app.datastore.serializer.PrimarySerializer
import app.extensions.safeRead
import app.extensions.safeWrite
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import data.storage.internal.internalIds.BackupPersistentIdsFile
import data.storage.internal.internalIds.BackupStorageDefaults
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

/**
 * The backup persistent id in filesDir/internal_backup_persistent_ids.pb (Proto DataStore). Only
 * one DataStore may be open on the file in a process: it closes when [scope] is cancelled.
 */
class DSInternalIdBackupPersistentStorage(context: Context, scope: CoroutineScope) : BackupStorageDefaults {

    /**
     * Created when the object is constructed and left public. Its file comes from
     * BackupPersistentIdsFile, and PrimarySerializer turns it into BackupIdsStorage.
     */
    val dataStore: DataStore<BackupIdsStorage> = DataStoreFactory.create(
        serializer = PrimarySerializer,
        scope = scope,
        produceFile = BackupPersistentIdsFile(context),
    )

    override suspend fun <T : Id.Predefined.Internal> getPersistentId(idType: KClass<T>): Outcome<StorageError, T?> =
        safeRead(StorageError.Severity.CRITICAL, StorageError.Category.INTERNAL_ID) {
            require(idType == Id.Predefined.Internal.BackupPersistentId::class) { unsupported(idType) }
            // The cast to T? holds because the require above admits only
            // BackupPersistentId::class.
            @Suppress("UNCHECKED_CAST")
            GetBackupPersistentId(this)() as T?
        }

    override suspend fun setPersistentId(id: Id.Predefined.Internal): Outcome<StorageError, Unit> =
        safeWrite(StorageError.Severity.CRITICAL, StorageError.Category.INTERNAL_ID) {
            // The require also smart-casts id, so SetBackupPersistentId gets the narrower type.
            require(id is Id.Predefined.Internal.BackupPersistentId) { unsupported(id::class) }
            SetBackupPersistentId(this, id)()
        }

    override suspend fun <T : Id.Predefined.Internal> clearPersistentId(idType: KClass<T>): Outcome<StorageError, Unit> =
        safeWrite(StorageError.Severity.CRITICAL, StorageError.Category.INTERNAL_ID) {
            require(idType == Id.Predefined.Internal.BackupPersistentId::class) { unsupported(idType) }
            ClearBackupPersistentId(this)()
        }

    /**
     * The message names the rejected class by its Java name; it becomes the StorageError message
     * through safeRead or safeWrite.
     */
    private fun unsupported(idType: KClass<*>) =
        "id ${idType.java.name} not supported by the backup persistent id storage."
}
