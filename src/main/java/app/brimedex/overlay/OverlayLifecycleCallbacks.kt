package app.brimedex.overlay

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dormevan.brimedex.overlay.InvisibleOverlayView
import com.dormevan.thirtydayfitness.R

/** A simple callback for handling activities lifecycle: when they are started we
 * add an invisible view directly to the content view of the activity, and we remove it
 * once the activity has been destroyed.
 */
class OverlayLifecycleCallbacks(
   private val brimeDex: OverlayTouchListener
) : Application.ActivityLifecycleCallbacks {
    /**
     * Removes the invisible overlay that is not used anymore
     */
    override fun onActivityDestroyed(activity: Activity) {
        (activity.window.decorView.findViewById<InvisibleOverlayView>(R.id.secret_menu_invisible_overlay))?.let { invisibleView ->
            (invisibleView.parent as? ViewGroup)?.let { firstParent ->
                firstParent.removeView(invisibleView)
            }
        }
    }

    /**
     * Binds the invisible overlay each time an activity is 'started' to the activity
     * and to the secret menu listener. Creates a new one if it does not exist yet
     */
    override fun onActivityStarted(activity: Activity) {
        val touchListener = brimeDex
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Looked up by id so a restarted activity reuses its overlay instead of stacking another
        // one.
        var invisibleOverlay: InvisibleOverlayView? =
            activity.window.decorView.findViewById(R.id.secret_menu_invisible_overlay)
        if (invisibleOverlay == null) {
            // Inflated without a parent; addContentView then attaches it over the existing content
            // at full size.
            activity.layoutInflater
                .inflate(R.layout.secret_menu_invisible_overlay, null).also {
                    activity.addContentView(
                        it,
                        params
                    )
                    // This cast fails if the layout's root is not an InvisibleOverlayView.
                    invisibleOverlay = it as InvisibleOverlayView
                }
        }
        // Rebound on every start, so a reused overlay also points at this activity and listener.
        invisibleOverlay!!.apply {
            // always binds the listener to the invisible overlay
            this.activity = activity
            setTouchListener(touchListener)
        }
    }

    /**
     * Only start and destroy affect the overlay.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
