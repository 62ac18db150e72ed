/*
 * Backs the plan settings screen with an editable copy of the user's settings beside the stored
 * ones. Stored user info is mapped into a settings entity, and the block given to beforeFirst
 * copies it into settingsState. State combines the two and flags edits. Selection callbacks
 * rewrite settingsState by copy, and onBackPressed picks a confirmation from that flag.
 */
package app.plan.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.args.localeProvider
import app.core.AnalyticsTracker
import app.data.settings.UserUseCase
import app.di.beforeFirst
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsSource
import java.time.DayOfWeek
import java.time.temporal.WeekFields
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class FitnessPlanSettingsViewModel(
    internal val context: Context,
    internal val userUseCase: UserUseCase,
    val metrics: AnalyticsTracker,
    val source: FitnessPlanSettingsSource
) : ViewModel() {

    val settingsState = MutableStateFlow<FitnessPlanSettingsUiEntity?>(null)

    private val storedSettings: Flow<FitnessPlanSettingsUiEntity> =
        userUseCase.observeUserInfo()
            .filterNotNull()
            .map { user ->
                val weekFields = WeekFields.of(localeProvider())
                val firstDayOfWeekOrdinal = weekFields.firstDayOfWeek.ordinal
                val days = DayOfWeek.values()

                // Orders the week from the locale's first day, then keeps the user's days. With
                // Sunday first, ordinal 6 yields Sunday, Monday through Saturday, so the result
                // follows the locale's week and not the stored order.
                val workoutDays = days.indices.map {
                    days[(firstDayOfWeekOrdinal + it) % days.size]
                }.filter {
                    user.preferredWorkoutDaysOfWeek.contains(it)
                }

                // Any minute value without a matching option, such as 12, falls back to 10
                // minutes.
                val workoutDuration =
                    FitnessPlanSettingsUiEntity.WorkoutDuration
                        .values()
                        .firstOrNull { it.minutes == user.dailyWorkoutTimeMinutes }
                        ?: FitnessPlanSettingsUiEntity.WorkoutDuration.DURATION_10_MIN

                // Difficulty always starts as UNMODIFIED because the user's info is not read for
                // it.
                FitnessPlanSettingsUiEntity(
                    FitnessPlanSettingsUiEntity.Difficulty.UNMODIFIED,
                    workoutDays,
                    workoutDuration
                )
            }.beforeFirst {
                settingsState.value = it
                true
            }

    /**
     * Nothing is emitted until both flows have a value. Modification uses data-class equality, so
     * a reordered day list counts as changed.
     */
    val state: LiveData<FitnessPlanSettingsState> =
        storedSettings.combine(settingsState.filterNotNull()) { stored, state ->
            FitnessPlanSettingsState.Data(
                state,
                stored != state
            )
        }.asLiveData(viewModelScope.coroutineContext)

    val saveConfirmEvent = MutableLiveData<Event<Unit>>()
    val dialogEvent = MutableLiveData<Event<WorkoutDurationState>>()
    val navigationEvent = MutableLiveData<Event<WorkoutDaysState>>()
    val discardConfirmEvent = MutableLiveData<Event<Unit>>()

    fun onBackPressed() {
        // Before the first emission, state.value is null and a back press does nothing.
        when (val state = state.value) {
            is FitnessPlanSettingsState.Data -> {
                if (state.isModified) {
                    saveConfirmEvent.value = Event(Unit)
                } else {
                    discardConfirmEvent.value = Event(Unit)
                }
            }
            null -> Unit
        }
    }

    fun onWorkoutDurationSelected(workoutDuration: FitnessPlanSettingsUiEntity.WorkoutDuration) {
        // Both setters leave settingsState untouched until it has been seeded.
        settingsState.value = settingsState.value?.copy(workoutDuration = workoutDuration)
    }

    fun setNewWorkoutDays(selectedWorkoutDays: List<DayOfWeek>) {
        val value = settingsState.value
        if (value != null) {
            settingsState.value = value.copy(preferredWorkoutDaysOfWeek = selectedWorkoutDays)
        }
    }
}
