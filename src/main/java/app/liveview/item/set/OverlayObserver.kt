package app.liveview.item.set

import android.view.View
import androidx.lifecycle.Observer
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R

class OverlayObserver constructor(
  val screen: SetItemFragment
) : Observer<Event<*>> {

  /**
   * The content is consumed once. True calls g and false calls c, on overlayCountdown only.
   */
  override fun onChanged(it: Event<*>) {
    (it.getContentIfNotHandled() as Boolean?)?.let { visibility ->
      if (visibility) {
        e0.s.u0.a.g(
          screen.requireView()
            .findViewById<View>(R.id.overlayCountdown), 0L, 1
        )
      } else {
        e0.s.u0.a.c(
          screen.requireView()
            .findViewById<View>(R.id.overlayCountdown), 0L, 1
        )
      }
    }
  }
}
