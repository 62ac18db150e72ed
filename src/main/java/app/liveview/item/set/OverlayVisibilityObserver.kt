package app.liveview.item.set

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R

class OverlayVisibilityObserver constructor(
  val screen: SetItemFragment
) : Observer<Event<*>> {

  /**
   * The content is consumed once, so redelivery does not replay it. True calls g and false calls c
   * on the overlay, play container and play image, in the same order.
   */
  override fun onChanged(it: Event<*>) {
    (it.getContentIfNotHandled() as Boolean?)?.let { visibility ->

      if (visibility) {
        e0.s.u0.a.g(
          screen.requireView()
            .findViewById<View>(R.id.overlayCountdown), 0L, 1
        )

        e0.s.u0.a.g(
          screen.requireView()
            .findViewById<FrameLayout>(R.id.play), 0L, 1
        )

        e0.s.u0.a.g(
          screen.requireView()
            .findViewById<ImageView>(R.id.playImage), 0L, 1
        )
      } else {
        e0.s.u0.a.c(
          screen.requireView()
            .findViewById<View>(R.id.overlayCountdown), 0L, 1
        )

        e0.s.u0.a.c(
          screen.requireView()
            .findViewById<FrameLayout>(R.id.play), 0L, 1
        )

        e0.s.u0.a.c(
          screen.requireView()
            .findViewById<ImageView>(R.id.playImage), 0L, 1
        )
      }
    }
  }
}
