/*
 * Exposes meal plan settings to a screen as LiveData built from the settings manager's flows, and
 * turns each SettingsAction into a one-shot event or work on the manager. The derived LiveData
 * values collect in viewModelScope's context, so they stop when the view model is cleared. Most
 * actions only post an Event for the screen to handle, while ResetAction and SaveAction change
 * data first and then post completedEvent.
 */
package app.feature.workout.report

import app.args.today
import app.data.plan.MealPlansSettingsManager
import app.db.dao.ClearDayStatusCallable
import app.db.dao.DayMealPlanDaoImpl
import app.di.toVarietyDescription
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dormevan.base.livedata.Event
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.time.LocalDate

class MealPlansSettingsViewModel(private val settingsManager: MealPlansSettingsManager): ViewModel() {

    val completedEvent = MutableLiveData<Event<Unit>>()
    val clearCacheEvent = MutableLiveData<Event<Unit>>()
    val refreshEvent = MutableLiveData<Event<Unit>>()
    val dismissEvent = MutableLiveData<Event<Unit>>()
    val shareEvent = MutableLiveData<Event<Unit>>()

    /**
     * A null selected diet shows as an empty name.
     */
    val planName: LiveData<String> = settingsManager.selectedDiet.map { it?.name ?: "" }.asLiveData(viewModelScope.coroutineContext)
    /**
     * Keeps only avoided entries, so three categories with one avoided give a one-item list
     * holding that category's name.
     */
    val planList = settingsManager.avoidingMealPlansVariety.map { list ->
        list.filter { it.isAvoided }.map { it.category.name }
    }.asLiveData(viewModelScope.coroutineContext)
    /**
     * Emits the meal count as text, so a list of four meals gives "4".
     */
    val weekCount = settingsManager.mealsPerDay.map { it.meals.size.toString() }.asLiveData(viewModelScope.coroutineContext)
    /**
     * Null variety values are dropped, so the last description stays shown until a non-null one
     * arrives.
     */
    val settings = settingsManager.mealPlansVariety.filterNotNull().map { it.toVarietyDescription() }.asLiveData(viewModelScope.coroutineContext)
    val mealPlansStarted = settingsManager.mealPlansStartedFlag.asLiveData(viewModelScope.coroutineContext)


    fun onAction(event: SettingsAction) {
        when (event) {
            SettingsAction.ResetAction -> {
                // refreshSettings runs outside any coroutine, so completedEvent is posted as soon
                // as it returns.
                settingsManager.refreshSettings()
                completedEvent.value = Event(Unit)
            }
            SettingsAction.ClearCacheAction -> {
                clearCacheEvent.value = Event(Unit)
            }
            SettingsAction.RefreshAction -> {
                refreshEvent.value = Event(Unit)
            }
            SettingsAction.DismissAction -> {
                dismissEvent.value = Event(Unit)
            }
            SettingsAction.ShareAction -> {
                shareEvent.value = Event(Unit)
            }
            SettingsAction.SaveAction -> {
                // The user save finishes before tomorrow's day status is cleared, and
                // completedEvent fires only after both; viewModelScope's main dispatcher lets
                // value be set directly.
                viewModelScope.launch {
                    settingsManager.userRepository.save()
                    val tomorrow: LocalDate = today().plusDays(1L)
                    val dao = settingsManager.mealPlansRepository.database.dayMealPlanDao() as DayMealPlanDaoImpl
                    // runs inside a database transaction
                    CoroutinesRoom.execute(dao.database, true, ClearDayStatusCallable(dao, tomorrow))

                    completedEvent.value = Event(Unit)
                }
            }
        }
    }

}
