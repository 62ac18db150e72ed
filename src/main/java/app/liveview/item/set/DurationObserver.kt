/*
 * Writes each duration text, null included, straight into the page's duration label.
 */
package app.liveview.item.set

import android.widget.TextView
import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.R

class DurationObserver constructor(
  val screen: SetItemFragment
) : Observer<String?> {

  override fun onChanged(it: String?) {
    screen.requireView()
      .findViewById<TextView>(R.id.duration)
      .text = it
  }
}
