package app.internalids.migration

import app.aaid.NonBackupIdsStorage
import java.io.File

/**
 * Copies a non-blank id from the legacy file, if it exists, and marks the migration as done.
 */
internal class LegacyIdFileMigration(private val file: File) {
    operator fun invoke(builder: NonBackupIdsStorage.Builder) {
        if (file.exists()) {
            // Blank or whitespace-only file contents are skipped rather than stored as an id.
            file.readText().takeIf { it.isNotBlank() }?.let {
                builder.setNonBackupPersistentId(it)
            }
        }
        // Always marked done, even when the file is missing, so it is read at most once.
        builder.setMigrationVersion(1)
    }
}
