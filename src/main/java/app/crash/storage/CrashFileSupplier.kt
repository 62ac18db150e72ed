/*
 * Supplies the crash.pb file inside the app's private files directory.
 */
package app.crash.storage

import android.content.Context
import java.io.File

class CrashFileSupplier(private val context: Context) : () -> File {
    override fun invoke() = File(context.filesDir, "crash.pb")
}
