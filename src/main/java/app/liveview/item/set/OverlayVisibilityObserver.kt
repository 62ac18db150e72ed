/*
 * Shows or hides the countdown overlay together with the play frame and play image, fading all
 * three in for true event content and out for false. Null content from getContentIfNotHandled
 * changes nothing.
 */
package app.liveview.item.set

import app.liveview.fadeIn
import app.liveview.fadeOut

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R

class OverlayVisibilityObserver constructor(
  val screen: SetItemFragment
) : Observer<Event<*>> {

  override fun onChanged(it: Event<*>) {
    (it.getContentIfNotHandled() as Boolean?)?.let { visibility ->

      if (visibility) {
        fadeIn(
          screen.requireView()
            .findViewById<View>(R.id.overlayCountdown), 0L, 1
        )

        // PlayPauseClickListener reads the play image's alpha, so once this fade-in brings it to 1
        // a tap finishes the set.
        fadeIn(
          screen.requireView()
            .findViewById<FrameLayout>(R.id.play), 0L, 1
        )

        fadeIn(
          screen.requireView()
            .findViewById<ImageView>(R.id.playImage), 0L, 1
        )
      } else {
        fadeOut(
          screen.requireView()
            .findViewById<View>(R.id.overlayCountdown), 0L, 1
        )

        fadeOut(
          screen.requireView()
            .findViewById<FrameLayout>(R.id.play), 0L, 1
        )

        // Once the play image's alpha is below 1, a tap toggles the pause controls instead of
        // finishing the set.
        fadeOut(
          screen.requireView()
            .findViewById<ImageView>(R.id.playImage), 0L, 1
        )
      }
    }
  }
}
