/*
 * Keeps the non-backup persistent id in a Proto DataStore, with the same checked get, set and
 * clear calls as the backup storage. The work is done by NonBackupPersistentIdReader,
 * NonBackupPersistentIdWriter and ClearNonBackupPersistentId. Failures, including a wrong id type,
 * come back as a CRITICAL INTERNAL_ID StorageError of type IO. The DataStore also carries one
 * FileMigration, which DataStore runs before data is first served.
 */
package app.internalids.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import app.aaid.NonBackupIdsStorage
import app.base.marker.StorageError
import app.datastore.serializer.SecondarySerializer
import app.extensions.applyUpdate
import app.extensions.safeRead
import app.extensions.safeWrite
import app.internalids.migration.ConciergeNonBackupIdMigrationCheck
import app.internalids.migration.LegacyIdFileMigration
import app.internalids.migration.NoBackupFileProvider
import app.result.Outcome
import app.storage.migration.FileMigration
import com.dormevan.concierge.domain.entities.Id
import data.storage.internal.internalIds.NonBackupPersistentIdsFile
import data.storage.internal.internalIds.NonBackupStorageDefaults
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

/**
 * The non-backup persistent id in noBackupFilesDir/internal_non_backup_persistent_ids.pb (Proto
 * DataStore). On first read an id from the legacy noBackupFilesDir/non_backup_persistent_id.txt is
 * carried over. Only one DataStore may be open on the file in a process: it closes when [scope] is
 * cancelled.
 */
class DSInternalIdNonBackupPersistentStorage(context: Context, scope: CoroutineScope) : NonBackupStorageDefaults {

    /**
     * The migration takes its file from NoBackupFileProvider and asks
     * ConciergeNonBackupIdMigrationCheck whether to run. When it runs, LegacyIdFileMigration edits
     * a builder of the current ids; applyUpdate copies them with toBuilder and returns the rebuilt
     * message. The file is passed with deleteFileOnCleanUp = false.
     */
    val dataStore: DataStore<NonBackupIdsStorage> = DataStoreFactory.create(
        serializer = SecondarySerializer,
        migrations = listOf(
            FileMigration<NonBackupIdsStorage>(
                getFile = NoBackupFileProvider(context)::invoke,
                shouldMigrate = { file, ids -> ConciergeNonBackupIdMigrationCheck()(file, ids) },
                migrate = { file, ids -> ids.applyUpdate { LegacyIdFileMigration(file)(this) } },
                deleteFileOnCleanUp = false,
            ),
        ),
        scope = scope,
        produceFile = NonBackupPersistentIdsFile(context),
    )

    override suspend fun <T : Id.Predefined.Internal> getPersistentId(idType: KClass<T>): Outcome<StorageError, T?> =
        safeRead(StorageError.Severity.CRITICAL, StorageError.Category.INTERNAL_ID) {
            require(idType == Id.Predefined.Internal.NonBackupPersistentId::class) { unsupported(idType) }
            // The cast to T? holds because only NonBackupPersistentId::class gets past the
            // require.
            @Suppress("UNCHECKED_CAST")
            NonBackupPersistentIdReader(this)() as T?
        }

    override suspend fun setPersistentId(id: Id.Predefined.Internal): Outcome<StorageError, Unit> =
        safeWrite(StorageError.Severity.CRITICAL, StorageError.Category.INTERNAL_ID) {
            // The require also smart-casts id for NonBackupPersistentIdWriter.
            require(id is Id.Predefined.Internal.NonBackupPersistentId) { unsupported(id::class) }
            NonBackupPersistentIdWriter(this, id)()
        }

    override suspend fun <T : Id.Predefined.Internal> clearPersistentId(idType: KClass<T>): Outcome<StorageError, Unit> =
        safeWrite(StorageError.Severity.CRITICAL, StorageError.Category.INTERNAL_ID) {
            // Only the non-backup id type may be cleared; any other type fails the require and
            // becomes a StorageError.
            require(idType == Id.Predefined.Internal.NonBackupPersistentId::class) { unsupported(idType) }
            ClearNonBackupPersistentId(this)()
        }

    private fun unsupported(idType: KClass<*>) =
        "id ${idType.java.name} not supported by the non-backup persistent id storage."
}
