/*
 * Supplies the non-backup ids file under noBackupFilesDir, which Android leaves out of automatic
 * backups.
 */
package data.storage.internal.internalIds

import android.content.Context
import java.io.File

class NonBackupPersistentIdsFile(private val context: Context) : () -> File {
    override fun invoke(): File {
        return File(context.noBackupFilesDir, "internal_non_backup_persistent_ids.pb")
    }
}
