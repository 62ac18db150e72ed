/*
 * Backs the diet choice screen: it combines the settings manager's diet list and selected diet
 * flows into rows flagged as selected, and it exposes whether any diet is chosen. Selecting a diet
 * stores it both locally and in the settings manager. Next logs the locally stored choice to
 * analytics and emits a one-shot event.
 */
package app.mealplans.diet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import app.core.analyticsOnboardingMealPlanDietAnswered
import app.data.plan.MealPlansSettingsManager
import app.workout.entity.DietEntity
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

internal class DietViewModel(
    private val settingsManager: MealPlansSettingsManager,
    private val metrics: AnalyticsTracker
) : ViewModel() {

    private val mutableEvents: MutableLiveData<Event<Unit>> = MutableLiveData()

    val events: LiveData<Event<Unit>> = mutableEvents

    internal var selectedDiet: DietEntity? = null

    val dietList: LiveData<List<Pair<DietEntity, Boolean>>> =
        settingsManager.diets.combine(settingsManager.selectedDiet) { diets, selectedDiet ->
            diets.map { it to (it.dietId == selectedDiet?.dietId) }
        }.asLiveData(viewModelScope.coroutineContext)

    val hasSelection: LiveData<Boolean> =
        settingsManager.selectedDiet.map { it != null }.asLiveData(
            viewModelScope.coroutineContext
        )

    fun onDietSelected(diet: DietEntity) {
        selectedDiet = diet
        settingsManager.selectDiet(diet)
    }

    fun onNextClicked() {
        selectedDiet?.let { metrics.mealPlansMetrics.analyticsOnboardingMealPlanDietAnswered(it.dietId) }
        mutableEvents.value = Event(Unit)
    }
}
