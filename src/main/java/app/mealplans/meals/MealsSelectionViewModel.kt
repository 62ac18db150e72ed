/*
 * Holds the meals-per-day choice. mealsLiveData mirrors the settings manager's mealsPerDay stream,
 * and hasMeals is true when the current selection has at least one meal.
 */
package app.mealplans.meals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import app.data.plan.MealPlansSettingsManager
import app.workout.entity.MealSelection

class MealsSelectionViewModel(
    private val mealPlansSettingsManager: MealPlansSettingsManager,
    val metrics: AnalyticsTracker
) :
    ViewModel() {

    var selectedMeals: MealSelection? = null

    val mealsLiveData = mealPlansSettingsManager.mealsPerDay.asLiveData(viewModelScope.coroutineContext)
    val hasMeals = mealsLiveData.map { it.meals.isNotEmpty() }

    /**
     * Remembers the choice for analytics, writes it into the user repository and calls
     * refreshNeedsUpdate. The screen redraws only when mealsLiveData emits.
     */
    fun selectMeals(mealsPerDay: MealSelection) {
        selectedMeals = mealsPerDay
        mealPlansSettingsManager.userRepository.run {
            getMutableMealsPerDay().value = mealsPerDay
            refreshNeedsUpdate()
        }
    }

}
