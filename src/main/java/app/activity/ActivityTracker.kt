/*
 * Keeps a reference to the activity that was most recently resumed and hands it out through
 * CurrentActivityProvider. It does this by registering lifecycle callbacks on the application when
 * it is constructed, and only the resume and pause callbacks change that reference.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker(application: Application) : CurrentActivityProvider {

    private var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                // The reference is cleared only when the pausing activity is the tracked one, so a
                // late pause from any other activity leaves the current reference in place.
                if (activity == currentActivity) {
                    currentActivity = null
                }
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }
        })
    }

    /**
     * This is null between a pause and the next resume, and before any activity has resumed.
     */
    override fun currentActivity(): Activity? = currentActivity
}
