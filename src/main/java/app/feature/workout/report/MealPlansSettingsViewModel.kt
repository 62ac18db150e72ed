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
import androidx.lifecycle.MutableLiveData as f0
import androidx.lifecycle.ViewModel as q0
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.time.LocalDate

class MealPlansSettingsViewModel(private val settingsManager: MealPlansSettingsManager): q0() {

    /**
     * Each payload is wrapped in Event so observers can handle a one-shot signal once rather than
     * again on resubscription.
     */
    val completedEvent = f0<Event<Unit>>()
    val clearCacheEvent = f0<Event<Unit>>()
    val refreshEvent = f0<Event<Unit>>()
    val dismissEvent = f0<Event<Unit>>()
    val shareEvent = f0<Event<Unit>>()

    /**
     * A null selected diet shows as an empty name rather than null.
     */
    val planName: LiveData<String> = settingsManager.selectedDiet.map { it?.name ?: "" }.asLiveData(viewModelScope.coroutineContext)
    val planList = settingsManager.avoidingMealPlansVariety.map { list ->
        list.filter { it.isAvoided }.map { it.category.name }
    }.asLiveData(viewModelScope.coroutineContext)
    /**
     * The count is the size of the mealsPerDay item list, as text.
     */
    val weekCount = settingsManager.mealsPerDay.map { it.meals.size.toString() }.asLiveData(viewModelScope.coroutineContext)
    val settings = settingsManager.mealPlansVariety.filterNotNull().map { it.toVarietyDescription() }.asLiveData(viewModelScope.coroutineContext)
    val mealPlansStarted = settingsManager.mealPlansStartedFlag.asLiveData(viewModelScope.coroutineContext)


    /**
     * ResetAction signals completion right after refreshSettings on the caller's thread, while
     * SaveAction signals from a coroutine after its writes finish.
     */
    fun onAction(event: SettingsAction) {
        when (event) {
            SettingsAction.ResetAction -> {
                settingsManager.refreshSettings()
                completedEvent.l(Event(Unit))
            }
            SettingsAction.ClearCacheAction -> {
                clearCacheEvent.l(Event(Unit))
            }
            SettingsAction.RefreshAction -> {
                refreshEvent.l(Event(Unit))
            }
            SettingsAction.DismissAction -> {
                dismissEvent.l(Event(Unit))
            }
            SettingsAction.ShareAction -> {
                shareEvent.l(Event(Unit))
            }
            SettingsAction.SaveAction -> {
                viewModelScope.launch {
                    settingsManager.userRepository.save()
                    // Clearing starts from tomorrow, so today's recorded day status is kept.
                    val tomorrow: LocalDate = today().plusDays(1L)
                    val dao = settingsManager.mealPlansRepository.database.dayMealPlanDao() as DayMealPlanDaoImpl
                    // runs inside a database transaction
                    CoroutinesRoom.execute(dao.database, true, ClearDayStatusCallable(dao, tomorrow))

                    completedEvent.l(Event(Unit))
                }
            }
        }
    }

}

/** Sets the value on the main thread (LiveData.setValue, as the obfuscated call names it). */
private fun <T> f0<T>.l(value: T) = setValue(value)
