/*
 * Holds the meal-variety choice. varietyLiveData mirrors the settings manager's mealPlansVariety
 * stream, and canContinue is true once that value is non-null. finishEvents carries the request to
 * leave the screen and is exposed read-only as finishEvent.
 */
package app.mealplans.variety

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dormevan.base.livedata.Event
import app.core.AnalyticsTracker
import app.data.plan.MealPlansSettingsManager
import app.workout.entity.RepetitionLevel

class VarietySelectionViewModel(
    private val mealPlansSettingsManager: MealPlansSettingsManager,
    val metrics: AnalyticsTracker
) :
    ViewModel() {

    val finishEvents = MutableLiveData<Event<Unit>>()
    val finishEvent: LiveData<Event<Unit>> = finishEvents
    var selectedVariety: RepetitionLevel? = null

    val varietyLiveData = mealPlansSettingsManager.mealPlansVariety.asLiveData(viewModelScope.coroutineContext)
    val canContinue = varietyLiveData.map { it != null }
    /**
     * Keeps the level for analytics and writes it to the user repository before calling
     * refreshNeedsUpdate. varietyLiveData, not this method, updates the UI.
     */
    fun selectVariety(variety: RepetitionLevel) {
        selectedVariety = variety
        mealPlansSettingsManager.userRepository.run {
            getMutableVariety().value = variety
            refreshNeedsUpdate()
        }
    }

}
