/*
 * Pairs each diet from the manager with a flag saying whether it is the selected one, and exposes
 * that list as LiveData. It forwards diet picks to selectDiet and sends back presses as a one-shot
 * events signal.
 */
package app.mealplans.settings.diet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.plan.MealPlansSettingsManager
import app.workout.entity.DietEntity
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.flow.combine

/**
 * A viewmodel for the meal plans diet settings flow
 *
 * @property mealPlansSettingsManager the meal plans settings manager
 */
internal class MealPlansDietSettingsViewModel(
    private val mealPlansSettingsManager: MealPlansSettingsManager
) : ViewModel() {

    val events = MutableLiveData<Event<Unit>>()

    val diets: LiveData<List<Pair<DietEntity, Boolean>>> =
        combine(
            mealPlansSettingsManager.diets,
            mealPlansSettingsManager.selectedDiet
        ) { diets, selectedDiet ->
            return@combine diets.map {
                // Matching is by dietId, so a null selectedDiet marks every diet false. For
                // example, diets with ids 1 and 2 and a selected id of 2 give
                // [(1,false),(2,true)].
                Pair(it, it.dietId == selectedDiet?.dietId)
            }
        }.asLiveData(viewModelScope.coroutineContext)

    fun onEvent(event: MealPlansDietEvent) {
        when (event) {
            is MealPlansDietEvent.DietSelected -> mealPlansSettingsManager.selectDiet(event.diet)
            is MealPlansDietEvent.BackClicked -> events.postValue(Event(Unit))
        }
    }
}
