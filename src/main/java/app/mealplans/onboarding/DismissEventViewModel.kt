/*
 * Exposes a one-shot dismiss signal through read-only LiveData.
 */
package app.mealplans.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dormevan.base.livedata.Event

class DismissEventViewModel : ViewModel() {
    private val dismissEvents = MutableLiveData<Event<Unit>>()
    val dismissEventsLive: LiveData<Event<Unit>> = dismissEvents

    fun requestDismiss() {
        // Must run on the main thread, since it assigns value rather than posting.
        dismissEvents.value = Event(Unit)
    }
}
