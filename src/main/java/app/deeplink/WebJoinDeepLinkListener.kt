/*
 * Acts on a resolved dynamic link only when its path starts with /web-join. In that case it
 * records an analytics event and enqueues a one-off PelraTorWorker carrying the link's
 * subscription_id and checksum. Any other path is only logged, and a null result is ignored.
 */
package app.deeplink

import timber.log.Timber
import android.app.Activity
import android.net.Uri
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.dormevan.thirtydayfitness.logic.pelrator.PelraTorWorker
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

internal class WebJoinDeepLinkListener<TResult> internal constructor(
        private val handler: WebJoinDeepLinkHandler,
        private val activity: Activity

) : OnSuccessListener<TResult> {

    override fun onSuccess(pendingDynamicLinkData: TResult) {
        (pendingDynamicLinkData as PendingDynamicLinkData?)?.let { data ->
            val deepLink: Uri? = data.link

            // A null link or path becomes an empty string, which fails the prefix test and goes to
            // the log branch.
            if ((deepLink?.path ?: "").startsWith("/web-join")) {
                // The event is tracked before the parameters are read, so it fires even when the
                // link has neither parameter.
                handler.metrics.trackPelraTorDeeplink()

                // Missing parameters become empty strings instead of stopping the work. For
                // example, /web-join?checksum=x enqueues subscription_id "" and checksum "x".
                val subscriptionId = deepLink?.getQueryParameter("subscription_id") ?: ""
                val checksum = deepLink?.getQueryParameter("checksum") ?: ""

                // Unlike the redeem listener, this enqueues the work whenever the path matches,
                // whether or not the parameters are present.
                WorkManager.getInstance(activity.applicationContext)
                        .enqueue(
                            OneTimeWorkRequestBuilder<PelraTorWorker>()
                                .setInputData(
                                    workDataOf(
                                        "subscription_id" to subscriptionId,
                                        "checksum" to checksum,
                                    )
                                )
                                .build()
                        )
            } else {
                Timber.d("I'm not responsible for this deeplink: ${deepLink?.path}")
            }
        }
    }
}
