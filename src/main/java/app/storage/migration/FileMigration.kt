/*
 * Adapts three callbacks to a DataStore migration over one file. The check and the transform both
 * get the file, fetched through getFile on every call, along with the current value. Cleanup
 * deletes the file only when asked to.
 */
package app.storage.migration

import androidx.datastore.core.DataMigration
import java.io.File

class FileMigration<T>(
    private val getFile: () -> File,
    private val shouldMigrate: suspend (file: File, currentValue: T) -> Boolean,
    private val migrate: suspend (file: File, currentValue: T) -> T,
    private val deleteFileOnCleanUp: Boolean,
) : DataMigration<T> {
    override suspend fun shouldMigrate(currentValue: T): Boolean = shouldMigrate.invoke(getFile(), currentValue)

    override suspend fun migrate(currentValue: T): T = migrate.invoke(getFile(), currentValue)

    override suspend fun cleanUp() {
        if (deleteFileOnCleanUp) {
            // A missing file is skipped, and a delete that returns false is ignored.
            getFile().takeIf { it.exists() }?.delete()
        }
    }
}
