package app.messaging

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Hands the push token of a fetched instance id to the tracker and uploads it. Called only on
 * success, so without a token nothing is published.
 */
internal class TokenListener(private val fcm: FirebaseFcm) : OnSuccessListener<InstanceIdResult> {
    override fun onSuccess(result: InstanceIdResult) {
        // GlobalScope: the upload is not tied to any lifecycle and outlives this callback.
        GlobalScope.launch { tokenUploadCoroutine(fcm, result.token) }
    }
}
