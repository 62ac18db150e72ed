/*
 * Copies each progress value into the shared view model's current set position.
 */
package app.liveview.item.set

import androidx.lifecycle.Observer

class ProgressObserver constructor(
  val screen: SetItemFragment
) : Observer<Int> {

  override fun onChanged(progress: Int) {
    screen.sharedViewModel
      .currentSetPosition = progress
  }
}
