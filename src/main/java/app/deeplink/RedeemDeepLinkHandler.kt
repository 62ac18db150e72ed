/*
 * Asks Firebase Dynamic Links to resolve the intent, then passes the result to the redeem listener
 * or logs the failure.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

internal class RedeemDeepLinkHandler : DeepLinkHandler {

    override fun handle(activity: Activity, intent: Intent) {
        // The listeners are tied to the activity, so they are removed when it stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(activity, RedeemDeepLinkListener(this, activity))
                .addOnFailureListener(activity, RedeemFailureListener)
    }
}
