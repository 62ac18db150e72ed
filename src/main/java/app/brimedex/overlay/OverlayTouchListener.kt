/*
 * Turns multi-finger touches on the invisible overlay into a delayed opening of the secret menu.
 * When another finger lands and the pointer count then equals the configured count (by default two
 * on development devices, four otherwise), a main-thread coroutine waits the configured delay and
 * calls open() on the config. Lifting any finger cancels the wait.
 */
package app.brimedex.overlay

import android.view.MotionEvent
import app.evsatia.TouchManager
import com.dormevan.brimedex.overlay.InvisibleOverlayView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The listener of each touch event in the transparent overlay through which the user can
 * open the app's secret menu
 */
class OverlayTouchListener(
    private val touchManager: TouchManager
) : InvisibleOverlayView.TouchListener {

    override fun onTouch(event: MotionEvent): Boolean {
        val fingersCount: Int = if (touchManager.isDevelopmentDevice()) {
            touchManager.params.fingersCountDevelopment
        } else touchManager.params.fingersCount
        if (event.action.and(MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN &&
            event.pointerCount == fingersCount) {
            val delay = if (touchManager.isDevelopmentDevice()) {
                touchManager.params.delayDevelopment
            } else touchManager.params.delay
            touchManager.timerJob?.cancel()
            // Any pending timer is cancelled first, so only the latest qualifying touch can open
            // the menu. The job is stored in TouchManager so that up-events can cancel it.
            touchManager.timerJob = GlobalScope.launch(Dispatchers.Main) {
                delay(delay)
                touchManager.listener.config.open()
            }
        } else if (event.action.and(MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP ||
            event.action.and(MotionEvent.ACTION_MASK)  == MotionEvent.ACTION_UP) {
            touchManager.timerJob?.cancel()
        }
        // Every event is reported as consumed.
        return true
    }
}
