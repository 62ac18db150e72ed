/*
 * Passes one incoming intent to every registered deep link handler, in list order.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent

internal class DeepLinkDispatcher(private val deepLinksUseCases: List<DeepLinkHandler>) {

    fun dispatch(activity: Activity, intent: Intent) {
        deepLinksUseCases.forEach {
            it.handle(activity, intent)
        }
    }
}
