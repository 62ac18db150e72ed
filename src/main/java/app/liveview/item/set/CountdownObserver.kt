/*
 * Shows each countdown text as a pop-in: the container is reset to transparent at double size,
 * then animated to full size and opacity over 375 ms, and CountdownFadeOutRunnable fades it out
 * again when that ends.
 */
package app.liveview.item.set

import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.R

class CountdownObserver constructor(
  val screen: SetItemFragment
) : Observer<String?> {

  override fun onChanged(it: String?) {
    // Null hides the container at once, with no animation.
    if (it == null) {
      screen.requireView()
        .findViewById<FrameLayout>(R.id.countdownContainer).alpha = 0f
    } else {
      screen.requireView()
        .findViewById<TextView>(R.id.countdown)
        .text = it

      screen.requireView()
        .findViewById<FrameLayout>(R.id.countdownContainer).apply {
          alpha = 0f
          scaleX = 2f
          scaleY = 2f
        }

      if (screen.isAdded) {
        screen.requireView()
          .findViewById<FrameLayout>(R.id.countdownContainer)
          .animate()
          .alpha(1f)
          .scaleX(1f)
          .scaleY(1f)
          .withEndAction(
            CountdownFadeOutRunnable(
              this
            )
          )
          .setDuration(375)
      }
    }
  }
}
