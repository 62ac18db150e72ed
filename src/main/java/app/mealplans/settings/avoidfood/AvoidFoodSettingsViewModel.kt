/*
 * Turns avoid-food screen events into calls on MealPlansSettingsManager and exposes the manager's
 * avoidingMealPlansVariety flow as LiveData for the screen. Category picks go straight to the
 * manager. Back and continue actions run in viewModelScope coroutines and end in one of two
 * one-shot Event signals: dismissEvents to close the screen, or nextEvents carrying a DietEntity.
 */
package app.mealplans.settings.avoidfood

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.plan.MealPlansSettingsManager
import app.food.avoidance.AvoidFoodCategory
import app.workout.entity.DietEntity
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A viewmodel for the meal plans avoid food settings flow
 *
 * @property settingsManager the meal plans settings manager
 */
internal class AvoidFoodSettingsViewModel(
    private val settingsManager: MealPlansSettingsManager
) : ViewModel() {

    val categories: LiveData<List<AvoidFoodCategory>> =
        settingsManager.avoidingMealPlansVariety.asLiveData(viewModelScope.coroutineContext)

    val dismissEvents = MutableLiveData<Event<Unit>>()

    val nextEvents = MutableLiveData<Event<DietEntity>>()

    fun onEvent(event: AvoidFoodEvent) {
        when (event) {
            is AvoidFoodEvent.BackClicked -> {
                viewModelScope.launch {
                    // Back hands the current diet on through nextEvents when isMismatchInDiet
                    // reports true, and otherwise calls normalizeDiet before dismissing. If
                    // selectedDiet's first value is null, nothing is posted and the screen stays
                    // open.
                    if (settingsManager.isMismatchInDiet()) {
                        settingsManager.selectedDiet.first()?.let {
                            nextEvents.postValue(Event(it))
                        }
                    } else {
                        settingsManager.normalizeDiet()
                        dismissEvents.postValue(Event(Unit))
                    }
                }
            }
            is AvoidFoodEvent.ContinueAnywaysClicked -> {
                viewModelScope.launch {
                    // Unlike back, continue skips the mismatch check and always normalizes, then
                    // dismisses. normalizeDiet runs before the dismiss post.
                    settingsManager.normalizeDiet()
                    dismissEvents.postValue(Event(Unit))
                }
            }
            is AvoidFoodEvent.CategorySelected ->
                settingsManager.selectCategory(event.item)
            is AvoidFoodEvent.CategoryUnselected ->
                settingsManager.deselectCategory(event.item)
        }
    }
}
