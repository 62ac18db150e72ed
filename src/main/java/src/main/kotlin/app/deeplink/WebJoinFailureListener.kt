package app.deeplink

import com.google.android.gms.tasks.OnFailureListener

/**
 * Only logs the failure; the web-join link is dropped with no retry.
 */
internal object WebJoinFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        o0.a.a.d.d(e, "getDynamicLink:onFailure")
    }
}
