/*
 * Supplies the file in the app's files directory that holds the backup persistent ids.
 */
package data.storage.internal.internalIds

import android.content.Context
import java.io.File

class BackupPersistentIdsFile(private val context: Context) : () -> File {
    override fun invoke(): File {
        return File(context.filesDir, "internal_backup_persistent_ids.pb")
    }
}
