/*
 * Fades and shrinks the countdown container to nothing, starting after 125 ms and lasting 375 ms,
 * as the end action of CountdownObserver's pop-in.
 */
package app.liveview.item.set

import android.widget.FrameLayout
import com.dormevan.thirtydayfitness.R

class CountdownFadeOutRunnable constructor(
  val countdownObserver: CountdownObserver
) : Runnable {

  override fun run() {
    // Does nothing once the fragment is detached.
    if (!countdownObserver.screen.isAdded) return
    countdownObserver.screen.view
      ?.findViewById<FrameLayout?>(R.id.countdownContainer)
      ?.animate()
      ?.alpha(0f)
      ?.scaleX(0f)
      ?.scaleY(0f)
      ?.setStartDelay(125L)
      ?.setListener(null)
      ?.setDuration(375)
  }
}
