/*
 * Contract for components that react to an activity's incoming intent.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent

interface DeepLinkHandler {

    fun handle(activity: Activity, intent: Intent)
}
