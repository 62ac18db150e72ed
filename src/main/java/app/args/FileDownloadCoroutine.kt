/*
 * Copies the bytes at a URL into a local file on the IO dispatcher and returns the byte count; use
 * closes both streams even when copying fails.
 */
package app.args

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL

suspend fun download(url: String, destination: String): Long = withContext(Dispatchers.IO) {
    URL(url).openStream().use { input ->
        FileOutputStream(File(destination)).use { output ->
            input.copyTo(output)
        }
    }
}
