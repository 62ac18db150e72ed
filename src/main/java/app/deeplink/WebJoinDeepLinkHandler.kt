/*
 * Resolves the intent the same way as the redeem handler but sends results to the web-join
 * listener. It exposes metrics so that listener can record an analytics event.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import app.core.AnalyticsTracker
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

internal class WebJoinDeepLinkHandler(
    val metrics: AnalyticsTracker,
) : DeepLinkHandler {

    override fun handle(activity: Activity, intent: Intent) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(activity, WebJoinDeepLinkListener(this, activity))
                .addOnFailureListener(activity, WebJoinFailureListener)
    }
}
