/*
 * Mirrors the activity lifecycle into the shared static TDFApplication.activity: a resume sets it,
 * a pause clears it, and every other lifecycle event is ignored.
 */
package app.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dormevan.thirtydayfitness.TDFApplication

// Keeps track of the currently resumed activity.
class ActivityTrackingCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        // Compared by reference, so a pause from an activity that is no longer the stored one
        // leaves the newer stored activity in place.
        if (TDFApplication.activity == activity) {
            TDFApplication.activity = null
        }
    }

    override fun onActivityResumed(activity: Activity) {
        TDFApplication.activity = activity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
