/*
 * Exposes the saved meal plan variety as LiveData and turns LiveViewEvent values into effects. A
 * variety choice is written through the settings manager's user repository, and an exit request
 * posts an Event for the screen to observe.
 */
package app.liveview.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.plan.MealPlansSettingsManager
import com.dormevan.base.livedata.Event

class LiveViewViewModel(
    private val settingsManager: MealPlansSettingsManager
) : ViewModel() {
    /**
     * asLiveData collects the variety flow while the LiveData has active observers, using the view
     * model scope's coroutine context.
     */
    val varieties = settingsManager.mealPlansVariety.asLiveData(
        context = viewModelScope.coroutineContext
    )

    private val _events = MutableLiveData<Event<Unit>>()
    val events: LiveData<Event<Unit>> get() = _events

    fun handleEvent(event: LiveViewEvent) {
        when (event) {
            is LiveViewEvent.VarietySelectedEvent -> {
                val selection = event.selection
                settingsManager.userRepository.updateVariety(selection)
            }

            is LiveViewEvent.ExitRequested -> {
                // Assigning value must happen on the main thread, so handleEvent must be called
                // there.
                _events.value = Event(Unit)
            }
        }
    }
}
