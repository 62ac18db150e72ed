/*
 * Acts on a resolved dynamic link only when its path starts with /redeem. In that case it reads
 * the code query parameter and enqueues a one-off CorporateRedeemCodeWorker with that code as
 * input. Any other path is only logged.
 */
package app.deeplink

import timber.log.Timber
import android.app.Activity
import android.net.Uri
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.dormevan.thirtydayfitness.ui.corporateprogram.CorporateRedeemCodeWorker
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

internal class RedeemDeepLinkListener<TResult> internal constructor(
        private val handler: RedeemDeepLinkHandler,
        private val activity: Activity

) : OnSuccessListener<TResult> {

    /**
     * The result is cast to PendingDynamicLinkData, and a null result does nothing.
     */
    override fun onSuccess(pendingDynamicLinkData: TResult) {
        (pendingDynamicLinkData as PendingDynamicLinkData?)?.let { data ->
            val deepLink: Uri? = data.link

            // A null link or path counts as an empty string, so it fails the prefix test and is
            // logged. Only the prefix is checked, so /redeem-extra also passes.
            if ((deepLink?.path ?: "").startsWith("/redeem")) {

                // With no code parameter, nothing is enqueued and nothing is logged.
                deepLink?.getQueryParameter("code")?.let { code ->

                    WorkManager.getInstance(activity.applicationContext)
                            .enqueue(
                                    OneTimeWorkRequestBuilder<CorporateRedeemCodeWorker>()
                                            .setInputData(workDataOf("code" to code))
                                            .build()
                            )
                }

            } else {
                Timber.d("I'm not responsible for this deeplink: ${deepLink?.path}")
            }
        }
    }
}
