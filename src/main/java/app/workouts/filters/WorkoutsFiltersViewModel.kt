/*
 * Turns filter-screen actions into filter selections and a matching workout count, published
 * through state, and signals the screen through events. Every action passed to send runs in a new
 * coroutine on viewModelScope. Toggles and Clear All build a new WorkoutsSelectedFilters by copy,
 * ask the use case to load workouts for it with the query, and store the list size as the count.
 * Most handlers do nothing until state holds FiltersData, and within send only Dismiss, through
 * refreshCount, can fill it from the use case's filter. Apply hands the shown selection to the use
 * case and then fires an event.
 */
package app.workouts.filters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.workouts.filters.FiltersAction.*
import app.workouts.filters.FiltersAction.FilterToggle.*
import app.workouts.filters2.WorkoutsFilters
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.launch

class WorkoutsFiltersViewModel(
    private val workoutsFiltersUseCase: WorkoutsFilters,
    private val query: String,
) : ViewModel() {
    /**
     * Holds FiltersData once loaded; casts elsewhere treat any other value as not ready and skip
     * their work.
     */
    val state = MutableLiveData<FiltersState>()
    /**
     * Both Browse and Apply post the same Event(Unit), so an observer cannot tell them apart from
     * the payload.
     */
    val events = MutableLiveData<Event<Unit>>()

    fun send(event: FiltersAction) {
        viewModelScope.launch {
            when (event) {
                // Clear All resets focus and level but keeps the duration, because loadFilters
                // copies only those two fields.
                ClearAllTapped -> loadFilters()
                BrowseTapped -> events.value = Event(Unit)
                DismissTapped -> refreshCount()

                ApplyTapped ->
                    (state.value as? FiltersData)?.let {
                        // Nothing is written and no event fires if state is not yet FiltersData.
                        workoutsFiltersUseCase.filterState.value = it.selectedFilters
                        events.value = Event(Unit)
                    }

                is FilterToggle -> applyEvent(event)
            }
        }
    }

    // Runs in its own coroutine, apart from the one handling the event
    private fun loadFilters() {
        viewModelScope.launch {
            // Without loaded data there is no duration to keep, so Clear All is ignored.
            val currentState = state.value as? FiltersData ?: return@launch
            val clearedFilters = currentState.selectedFilters.copy(
                focus = WorkoutsSelectedFilters.Focus(),
                level = WorkoutsSelectedFilters.Level()
            )
            val workoutsCount = workoutsFiltersUseCase.loadWorkouts(clearedFilters, query).size
            state.value = FiltersData(clearedFilters, workoutsCount)
        }
    }

    internal suspend fun refreshCount() {
        // Rebuilds state from the use case's filter, dropping any toggles not yet applied, and
        // works even before state holds FiltersData.
        val workoutsCount = workoutsFiltersUseCase.loadWorkouts(workoutsFiltersUseCase.filter, query).size
        state.value = FiltersData(workoutsFiltersUseCase.filter, workoutsCount)
    }

    internal suspend fun applyEvent(event: FilterToggle) {
        // Toggles sent before the first FiltersData are dropped, not queued.
        val currentState = state.value as? FiltersData ?: return
        var workoutsState = currentState.selectedFilters

        when (event) {
            is FullBodyToggle -> {
                workoutsState = workoutsState.copy(
                    focus = workoutsState.focus.copy(fullBody = event.checked)
                )
            }

            is LowerBodyToggle -> {
                workoutsState = workoutsState.copy(
                    focus = workoutsState.focus.copy(lowerBody = event.checked)
                )
            }

            is UpperBodyToggle -> {
                workoutsState = workoutsState.copy(
                    focus = workoutsState.focus.copy(upperBody = event.checked)
                )
            }

            is CoreToggle -> {
                workoutsState = workoutsState.copy(
                    focus = workoutsState.focus.copy(core = event.checked)
                )
            }

            is CardioToggle -> {
                workoutsState = workoutsState.copy(
                    focus = workoutsState.focus.copy(cardio = event.checked)
                )
            }

            is OnDurationChange -> {
                // Slider step to minutes
                workoutsState = workoutsState.copy(
                    durationStep = event.duration,
                    durationMinutes = when (event.duration.toInt()) {
                        // toInt truncates toward zero, so a step of 2.7 gives 2 and 20 minutes,
                        // and -0.5 gives 0 and 10 minutes; 4 or any other value outside 0..3 gives
                        // 35.
                        0 -> 10
                        1 -> 15
                        2 -> 20
                        3 -> 25
                        else -> 35
                    }
                )
            }

            is BeginnerToggle -> {
                workoutsState = workoutsState.copy(
                    level = workoutsState.level.copy(beginner = event.checked)
                )
            }

            is NoviceToggle -> {
                workoutsState = workoutsState.copy(
                    level = workoutsState.level.copy(novice = event.checked)
                )
            }

            is IntermediateToggle -> {
                workoutsState = workoutsState.copy(
                    level = workoutsState.level.copy(intermediate = event.checked)
                )
            }

            is AdvancedToggle -> {
                workoutsState = workoutsState.copy(
                    level = workoutsState.level.copy(advanced = event.checked)
                )
            }

            is MasterToggle -> {
                workoutsState = workoutsState.copy(
                    level = workoutsState.level.copy(master = event.checked)
                )
            }
        }

        // Show the new filters with the old count until the new count is loaded
        state.value = FiltersData(workoutsState, currentState.workoutsCount)
        // Each toggle launches its own coroutine, so two quick toggles can finish out of order; a
        // count is written only while its filters are still the ones shown.
        val workoutsCount = workoutsFiltersUseCase.loadWorkouts(workoutsState, query).size
        // Equality is the data class's structural equality, so a later toggle that restores the
        // same flags still lets this count through.
        if ((state.value as? FiltersData)?.selectedFilters == workoutsState) {
            state.value = FiltersData(workoutsState, workoutsCount)
        }
    }
}
