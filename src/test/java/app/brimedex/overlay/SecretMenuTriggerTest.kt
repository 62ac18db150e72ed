package app.brimedex.overlay

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import app.evsatia.BrimeDexRepository
import app.evsatia.ConfigHolder
import app.evsatia.TouchManager
import app.evsatia.TouchParams
import com.dormevan.brimedex.overlay.InvisibleOverlayView
import com.dormevan.brimedex.ui.BrimeDexActivity
import com.dormevan.thirtydayfitness.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The secret-menu overlay the app lays on every activity, and its hold-to-open gesture. */
@RunWith(RobolectricTestRunner::class)
class SecretMenuTriggerTest {

    private var developer = false

    @Test
    fun holdingFingersOnTheOverlayOpensTheMenu() {
        val app = RuntimeEnvironment.getApplication()
        val menu = BrimeDexRepository(app, emptyList(), emptyList()) { developer }
        val trigger = TouchManager(menu.isDevelopmentDevice, TouchParams(), ConfigHolder(menu))
        app.registerActivityLifecycleCallbacks(OverlayLifecycleCallbacks(OverlayTouchListener(trigger)))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val overlay = activity.findViewById<InvisibleOverlayView>(R.id.secret_menu_invisible_overlay)
        val app2 = shadowOf(app)

        fun hold(fingers: Int, millis: Long, liftAfter: Long? = null) {
            overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1))
            overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, fingers))
            if (liftAfter != null) {
                idle(liftAfter)
                overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, fingers))
            }
            idle(millis)
            overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1))
        }

        // Not a development device: two fingers do nothing, four must stay down the full 2 s.
        hold(2, 3000)
        hold(4, 3000, liftAfter = 1900)
        assertNull(app2.nextStartedActivity)
        hold(4, 2000)
        assertEquals(BrimeDexActivity::class.java.name, app2.nextStartedActivity.component!!.className)

        // A development device opens it with two fingers after 1 s.
        developer = true
        hold(2, 1000)
        assertEquals(BrimeDexActivity::class.java.name, app2.nextStartedActivity.component!!.className)
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun touch(action: Int, fingers: Int) = MotionEvent.obtain(
        0, 0, action, fingers,
        Array(fingers) { MotionEvent.PointerProperties().apply { id = it } },
        Array(fingers) { MotionEvent.PointerCoords() }, 0, 0, 1f, 1f, 0, 0, 0, 0
    )
}
