/*
 * Fades the countdown overlay in when the event content is true and out when it is false; null
 * content does nothing.
 */
package app.liveview.item.set

import app.liveview.fadeIn
import app.liveview.fadeOut

import android.view.View
import androidx.lifecycle.Observer
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R

class OverlayObserver constructor(
  val screen: SetItemFragment
) : Observer<Event<*>> {

  override fun onChanged(it: Event<*>) {
    (it.getContentIfNotHandled() as Boolean?)?.let { visibility ->
      if (visibility) {
        // Only the overlay changes here; OverlayVisibilityObserver also fades the play frame and
        // play image.
        fadeIn(
          screen.requireView()
            .findViewById<View>(R.id.overlayCountdown), 0L, 1
        )
      } else {
        fadeOut(
          screen.requireView()
            .findViewById<View>(R.id.overlayCountdown), 0L, 1
        )
      }
    }
  }
}
