package app.setup2.attribution

import android.content.Context
import android.os.RemoteException
import app.json.moshi
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.dormevan.theirs.installreferrer.InstallReferrerData

/**
 * Reads the install referrer from the Play Store once per install and stores it, as the JSON of
 * [InstallReferrerData], in the `theirs_install_referrer` preferences. Without the Play Store's
 * referrer service nothing is stored and the next start asks again.
 */
internal class AttributionBackendImpl(context: Context) : AttributionBackend, InstallReferrerStateListener {
    /**
     * Private preferences; the presence of KEY alone marks the referrer as read.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val client = InstallReferrerClient.newBuilder(context).build()

    init {
        // Connects only while nothing is stored, so after one successful read later starts skip
        // the service.
        if (!preferences.contains(KEY)) client.startConnection(this)
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // On any other response nothing is stored, and the next start asks again.
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                val details = client.installReferrer
                val data = InstallReferrerData(
                    retrievalTime = System.currentTimeMillis(),
                    installReferrer = details.installReferrer,
                    installVersion = details.installVersion,
                    googlePlayInstantParam = details.googlePlayInstantParam,
                    installBeginTimestampSeconds = details.installBeginTimestampSeconds,
                    installBeginTimestampServerSeconds = details.installBeginTimestampServerSeconds,
                    referrerClickTimestampSeconds = details.referrerClickTimestampSeconds,
                    referrerClickTimestampServerSeconds = details.referrerClickTimestampServerSeconds,
                )
                // apply() writes asynchronously; once written, contains(KEY) skips the connection
                // on later starts.
                preferences.edit().putString(KEY, moshi.adapter(InstallReferrerData::class.java).toJson(data)).apply()
            } catch (e: RemoteException) {
                // The service went away; the next start asks again.
            }
        }
        // Closed on every response, whether or not anything was stored.
        client.endConnection()
    }

    /**
     * Nothing to do here; the next start reconnects while nothing is stored.
     */
    override fun onInstallReferrerServiceDisconnected() = Unit

    private companion object {
        const val PREFERENCES = "theirs_install_referrer"
        const val KEY = "install_referrer_data"
    }
}
