/*
 * Backs the avoid-food step by passing category toggles to the meal-plan settings and exposing the
 * stored categories as LiveData. On next, it logs the chosen exclusions and then takes one of two
 * paths. If there is no mismatch, it normalizes the diet and emits a next event. If the settings
 * report a diet mismatch, it emits a popup event carrying the selected diet. Continuing from that
 * popup normalizes the diet and emits the same next event.
 */
package mealplans.onboarding.avoidfood

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dormevan.base.livedata.Event
import app.core.AnalyticsTracker
import app.core.PlanChoice
import app.core.trackOnboardingAvoidItemsAnswered
import app.core.trackOnboardingAvoidItemsPopupDisplayed
import app.data.plan.MealPlansSettingsManager
import app.food.avoidance.AvoidFoodCategory
import app.workout.entity.DietEntity
import app.workout.entity.FoodCategoryEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MealPlansAvoidFoodViewModel(
    val mealPlansSettings: MealPlansSettingsManager,
    val metrics: AnalyticsTracker
) : ViewModel() {

    /**
     * The settings flow is collected in viewModelScope's context while the LiveData has active
     * observers.
     */
    val meals: LiveData<List<AvoidFoodCategory>> =
        mealPlansSettings.avoidingMealPlans.asLiveData(viewModelScope.coroutineContext)

    private val popupEvents = MutableLiveData<Event<DietEntity>>()
    val popupEvents2: LiveData<Event<DietEntity>> = popupEvents

    private val nextEvents = MutableLiveData<Event<Unit>>()
    val nextEvents2: LiveData<Event<Unit>> = nextEvents

    fun onCategorySelected(item: FoodCategoryEntity) {
        mealPlansSettings.selectCategory(item)
    }

    fun onCategoryDeselected(item: FoodCategoryEntity) {
        mealPlansSettings.deselectCategory(item)
    }

    fun onContinueAnywaysClicked() {
        viewModelScope.launch {
            metrics.trackAvoidItemsPopupAnswered(PlanChoice.ContinuePlan)
            mealPlansSettings.normalizeDiet()
            nextEvents.value = Event(Unit)
        }
    }

    fun onNextClicked() {
        viewModelScope.launch {
            // A null id set is logged as an empty set.
            val excludeListIds = mealPlansSettings.userBlacklistedFoodCategoryIds.first() ?: emptySet()
            metrics.trackOnboardingAvoidItemsAnswered(excludeListIds, "meals")
            val isMismatch = mealPlansSettings.isMismatchInDiet()
            if (!isMismatch) {
                mealPlansSettings.normalizeDiet()
                nextEvents.value = Event(Unit)
            } else {
                // There might be still a mismatch, so we need to ask the user to confirm.
                mealPlansSettings.selectedDiet.first()?.let { diet ->
                    metrics.mealPlansMetrics.trackOnboardingAvoidItemsPopupDisplayed("meals")
                    popupEvents.value = Event(diet)
                }
            }
        }
    }
}
