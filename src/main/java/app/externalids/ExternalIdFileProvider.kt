/*
 * Supplies the file for external id storage, kept in the app's no-backup files directory.
 */
package app.externalids

import android.content.Context
import java.io.File

internal class ExternalIdFileProvider(
    private val context: Context,
) : () -> File {
    override fun invoke() = File(context.noBackupFilesDir, "external_ids.pb")
}
