/*
 * Exposes the manager's mealsPerDay flow as LiveData. Selection changes are written straight into
 * the user repository's mutable meals-per-day holder, and back presses are sent as a one-shot
 * Event.
 */
package app.mealplans.settings.mealsperday

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.plan.MealPlansSettingsManager
import app.workout.entity.MealSelection
import com.dormevan.base.livedata.Event

/**
 * A viewmodel for the meal plans meals per day settings flow
 *
 * @property settingsManager the meal plans settings manager
 */
internal class MealsPerDaySettingsViewModel(
    private val settingsManager: MealPlansSettingsManager
) : ViewModel() {

    val events = MutableLiveData<Event<Unit>>()

    val selection: LiveData<MealSelection> =
        settingsManager.mealsPerDay.asLiveData(viewModelScope.coroutineContext)

    fun onEvent(event: MealsPerDayEvent) {
        when (event) {
            is MealsPerDayEvent.SelectionChanged -> {
                // Selections with an empty meals list are dropped, so this screen never stores an
                // empty selection. After each write, refreshNeedsUpdate is called on the same
                // repository.
                if (event.selection.meals.isNotEmpty()) {
                    settingsManager.userRepository.apply {
                        getMutableMealsPerDay().value = event.selection
                        refreshNeedsUpdate()
                    }
                }
            }
            is MealsPerDayEvent.BackClicked -> events.postValue(Event(Unit))
        }
    }
}
