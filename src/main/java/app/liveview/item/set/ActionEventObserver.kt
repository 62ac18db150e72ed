/*
 * Turns an action event whose content is true into a new quit event on the shared view model;
 * false or null content does nothing.
 */
package app.liveview.item.set

import androidx.lifecycle.Observer
import com.dormevan.base.livedata.Event

class ActionEventObserver constructor(
  val screen: SetItemFragment
) : Observer<Event<*>> {

  override fun onChanged(it: Event<*>) {
    (it.getContentIfNotHandled() as Boolean?)?.let { quit ->
      if (quit) {
        screen.sharedViewModel
          .quitEvent
          .value = Event(true)
      }
    }
  }
}
