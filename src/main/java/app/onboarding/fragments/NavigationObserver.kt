/*
 * Reacts to the view model's back-navigation event by calling skipSmartReminders. Each call is
 * launched in the view lifecycle scope and deferred until the fragment is resumed.
 */
package app.onboarding.fragments

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.launch

class NavigationObserver(
    private val fragment: SmartRemindersFragment,
) : Observer<Event<Boolean>> {
    override fun onChanged(event: Event<Boolean>) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Handles the event only once the fragment is resumed.
            fragment.lifecycle.whenResumed {
                // A null result means the content was already taken, so the skip call does not
                // run.
                event.getContentIfNotHandled()?.let {
                    fragment.viewModel.skipSmartReminders()
                }
            }
        }
    }
}
