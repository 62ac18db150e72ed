/*
 * Builds the File for the id text in the app's no-backup files directory, without creating it.
 */
package app.internalids.migration

import android.content.Context
import java.io.File

internal class NoBackupFileProvider(private val context: Context) {
    operator fun invoke(): File {
        val filesDir = context.noBackupFilesDir
        return File(filesDir, "non_backup_persistent_id.txt")
    }
}
