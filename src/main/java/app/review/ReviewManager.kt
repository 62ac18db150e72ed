/*
 * Counts soft and hard review triggers in persistent key-value storage and decides when to ask for
 * an in-app review. Each trigger increments its own counter and resets the per-version request
 * count when the installed version code changes. It then checks the counter against remote
 * thresholds, a per-version request cap, and the time since the last request and the last accepted
 * review. When all of these allow it, or force applies, config chooses a ReviewAction. Both
 * counters are then cleared and the request is recorded. Timestamps saved by
 * setReviewRequestAccepted delay later requests.
 */
package app.review

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.activity.CurrentActivityProvider
import app.json.moshi
import app.storage.KVStorage
import app.storage.KVStorage.Key
import app.util.toUnixSeconds
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.Date
import kotlin.math.max

/**
 * Counts soft and hard review triggers and asks for an in-app review
 * when the thresholds from the remote settings are reached.
 */
class ReviewManager(
    context: Context,
    private val config: OracleProvider,
    val activityProvider: CurrentActivityProvider,
    private val storage: KVStorage = KVStorage("GimmeFive", context.applicationContext, encrypted = false, moshi = moshi)
) : FeatureToggles {

    /**
     * Only the application context is kept, so the manager holds no reference to the context that
     * was passed in.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Only true stores the current time, and false changes nothing, so an earlier accepted time
     * stays in effect.
     */
    override fun setReviewRequestAccepted(value: Boolean) = if (value) { updateLastAcceptedReviewRequestTime() } else {}

    /**
     * Force skips the per-version cap and both time gaps, but the trigger count must still reach
     * its threshold.
     */
    override fun triggerSoftReview(force: Boolean) = trigger(TriggerLevel.SOFT, force)

    override fun triggerHardReview(force: Boolean) = trigger(TriggerLevel.HARD, force)

    /**
     * trigger calls this when config returns SHOW_IN_APP_REVIEW_FLOW, and other code can call it
     * directly.
     */
    fun showInAppReview() {
        // Make sure the Play Core dialog activity is enabled
        appContext.packageManager.setComponentEnabledSetting(
            ComponentName(appContext.packageName, "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )

        val manager = ReviewManagerFactory.create(appContext)
        manager.apply {
            // The request is asynchronous. Its result goes to ReviewFlowListener after this method
            // has already returned.
            requestReviewFlow().addOnCompleteListener(ReviewFlowListener(this@ReviewManager, manager))
        }
    }

    private fun trigger(level: TriggerLevel, force: Boolean) {
        val isHard = level == TriggerLevel.HARD
        val key = if (!isHard) softTriggerCountKey else hardTriggerCountKey

        // A counter that is missing counts as 0, so the first trigger stores 1.
        var triggerCount = storage.getValue(key) ?: 0
        triggerCount++
        storage.putValue(key, triggerCount)

        // Settings are read on every call, so changed remote values apply from the next trigger.
        val settings = config.oracle.setup.value.settings

        // Reset the per-version request count when the app version changes
        val currentAppVersion = try {
            val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            // longVersionCode needs API 28, so older devices fall back to the int versionCode.
            if (Build.VERSION.SDK_INT >= 28) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            Log.e("DeviceUtils", "Exception", e)
            0L
        }
        val appVersion = storage.getValue(currentAppVersionKey)
        if (appVersion == null || currentAppVersion != appVersion) {
            storage.putValue(currentAppVersionKey, currentAppVersion)
            // a new app version starts with no review requests
            storage.putValue(appVersionReviewRequestCountKey, 0)
        }

        val lastReviewRequestTime = storage.getValue(lastReviewRequestTimeKey)

        val currentVersionRequestCount = storage.getValue(appVersionReviewRequestCountKey) ?: 0

        val lastAcceptedReviewRequestTime = storage.getValue(lastAcceptedReviewRequestTimeKey)

        // This stays true until a request passes the gate, because only that branch writes
        // lastReviewRequestTime.
        val inFirstWindow = lastReviewRequestTime == null
        val minPerWindowRequests = 1
        // Hard triggers divide by 1, so they need the same number of triggers in every window. The
        // soft divisor is clamped to at least 1, which avoids division by zero.
        val perWindowRequests = if (isHard) {
            minPerWindowRequests
        } else {
            max(settings.softTriggerFirstWindowDivisor, minPerWindowRequests)
        }
        val requests = if (isHard) {
            settings.hardTriggerThreshold
        } else {
            settings.softTriggerThreshold
        }
        // For example, a soft threshold of 10 with divisor 3 needs 10/3 = 3 triggers in the first
        // window and 10 after that.
        val shouldTrigger = triggerCount >= if (inFirstWindow) {
            requests / perWindowRequests
        } else {
            requests
        }
        val maxRequestsPerWindow = settings.maxReviewRequestsPerAppVersion
        // With a cap of 2 and two requests already made in this version, this is false.
        val hasEnoughRequestsInWindow = currentVersionRequestCount < maxRequestsPerWindow

        // The time is in seconds, on the same scale as the stored timestamps.
        val now = Date().toUnixSeconds().toLong()

        val dt = lastReviewRequestTime?.let { now - it }
        val dtAccepted = lastAcceptedReviewRequestTime?.let { now - it }

        // A null value means nothing was recorded yet, so it allows the request. An elapsed time
        // exactly equal to the minimum still blocks it.
        val notRequestedRecently = (dt == null) || dt > settings.minTimeBetweenReviewRequests
        val notAcceptedRecently = (dtAccepted == null) || dtAccepted > settings.minTimeAfterAcceptedReview

        if (shouldTrigger && ((hasEnoughRequestsInWindow && notRequestedRecently && notAcceptedRecently) || force)) {
            val action = config.create(level)

            when (action) {
                ReviewAction.SHOW_IN_APP_REVIEW_FLOW -> showInAppReview()
                ReviewAction.DO_NOTHING -> {
                    // do nothing
                }
            }

            // This bookkeeping also runs for DO_NOTHING, so that outcome uses up the cap, restarts
            // the time gap and clears both counters.
            storage.putValue(softTriggerCountKey, 0)
            storage.putValue(hardTriggerCountKey, 0)
            storage.putValue(appVersionReviewRequestCountKey, currentVersionRequestCount + 1)
            storage.putValue(lastReviewRequestTimeKey, now)
        }
    }

    @Suppress("LocalVariableName")
    companion object {

        // Number of soft triggers since the review was last requested
        private val softTriggerCountKey = Key<Int>("SOFT_TRIGGER_COUNT")
        // Number of hard triggers since the review was last requested
        private val hardTriggerCountKey = Key<Int>("HARD_TRIGGER_COUNT")

        // App version code seen by the last trigger
        private val currentAppVersionKey = Key<Long>("CURRENT_APP_VERSION")

        // How many times the review was requested in the current app version
        private val appVersionReviewRequestCountKey = Key<Int>("APP_VERSION_REVIEW_REQUEST_COUNT")

        // Time of the last review request
        private val lastReviewRequestTimeKey = Key<Long>("LAST_REVIEW_REQUEST_TIME")

        // Time of the last accepted review request
        private val lastAcceptedReviewRequestTimeKey = Key<Long>("LAST_ACCEPTED_REVIEW_REQUEST_TIME")
    }

    private fun updateLastAcceptedReviewRequestTime() {
        val now = Date().toUnixSeconds().toLong()
        storage.putValue(lastAcceptedReviewRequestTimeKey, now)
    }
}
