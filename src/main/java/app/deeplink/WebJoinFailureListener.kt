/*
 * Logs any failure to resolve a web-join dynamic link as an error with its stack trace.
 */
package app.deeplink

import timber.log.Timber
import com.google.android.gms.tasks.OnFailureListener

internal object WebJoinFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.e(e, "getDynamicLink:onFailure")
    }
}
