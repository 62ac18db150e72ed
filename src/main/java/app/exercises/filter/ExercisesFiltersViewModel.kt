/*
 * Holds the filter sheet's draft selection and the number of exercises that match it. Each sent
 * event runs in a coroutine on viewModelScope. Load seeds the draft from the shared filtersState
 * and counts matches for the query. Taps and clear-all replace the draft in uiState and recount.
 * Apply copies the draft back to filtersState and, like Dismiss, posts a one-shot event. Taps and
 * Apply have no effect until a Data value is in uiState.
 */
package app.exercises.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.exercises.filter.FiltersEvent.Apply
import app.exercises.filter.FiltersEvent.ClearAll
import app.exercises.filter.FiltersEvent.Dismiss
import app.exercises.filter.FiltersEvent.FilterTap
import app.exercises.filter.FiltersEvent.FilterTap.OnAdvancedTap
import app.exercises.filter.FiltersEvent.FilterTap.OnBeginnerTap
import app.exercises.filter.FiltersEvent.FilterTap.OnBodyPartTap
import app.exercises.filter.FiltersEvent.FilterTap.OnIntermediateTap
import app.exercises.filter.FiltersEvent.FilterTap.OnMasterTap
import app.exercises.filter.FiltersEvent.FilterTap.OnNoviceTap
import app.exercises.filter.FiltersEvent.Load
import app.exercises.filters.ExercisesFilters
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.launch

/**
 * View model for the filters dialog
 */
internal class ExercisesFiltersViewModel(
    private val exercisesFiltersUseCase: ExercisesFilters,
    private val query: String
) : ViewModel() {

    /**
     * Stays null until Load or ClearAll stores a Data, so earlier taps and Apply are ignored.
     */
    val uiState = MutableLiveData<FiltersUiState>()
    /**
     * Receives a new Event wrapping Unit on each Dismiss and on each Apply that had Data to
     * commit.
     */
    val events = MutableLiveData<Event<Unit>>()

    fun send(event: FiltersEvent) {
        viewModelScope.launch {
            when (event) {
                Load -> viewModelScope.launch {
                    // Starts from the current shared value, which is the one Apply writes, rather
                    // than from defaults.
                    val filters = exercisesFiltersUseCase.filtersState.value
                    uiState.value = Data(
                        selectedFilters = filters,
                        exercisesCount = exercisesFiltersUseCase.loadExercises(filters, query).size
                    )
                }
                Apply -> {
                    // Copied into a local val so the smart cast to Data holds.
                    val uiState = uiState.value
                    when (uiState) {
                        is Data -> {
                            // The draft becomes shared only here; taps alone never change
                            // filtersState.
                            exercisesFiltersUseCase.filtersState.value = uiState.selectedFilters
                            events.value = Event(Unit)
                        }
                        else -> Unit
                    }
                }
                // Posts the same event as Apply but leaves filtersState alone, so the draft is
                // dropped.
                Dismiss -> events.value = Event(Unit)
                ClearAll -> onClearAllTapped()
                is FilterTap -> onFiltersChanged(event)
            }
        }
    }

    private suspend fun onClearAllTapped() {
        // Clear-all resets only the draft; the shared state keeps its value until Apply.
        val filters = exercisesFiltersUseCase.defaultFilters
        uiState.value = Data(
            selectedFilters = exercisesFiltersUseCase.defaultFilters,
            exercisesCount = exercisesFiltersUseCase.loadExercises(filters, query).size
        )
    }

    /**
     * Builds the next selection by copying oldFilters with one field changed, then publishes it
     * twice: first with the old count, then with the recounted one.
     */
    private suspend fun onFiltersChanged(itemTap: FilterTap) {
        val uiState = uiState.value
        if (uiState !is Data) return

        val oldFilters = uiState.selectedFilters
        val selectedFilters = when (itemTap) {
            is OnBodyPartTap -> {
                val updatedList = oldFilters.bodyParts.toMutableList()
                // Matches by bodyPart only, so the tapped entity's checked flag replaces the old
                // one.
                val indexToUpdate = oldFilters.bodyParts.indexOfFirst {
                    it.bodyPart == itemTap.bodyPartUiEntity.bodyPart
                }
                // An unknown body part leaves the list as it was, but the exercises are still
                // recounted.
                if (indexToUpdate >= 0) {
                    // Removing and re-inserting at the same index keeps the list's order.
                    updatedList.removeAt(indexToUpdate)
                    updatedList.add(
                        indexToUpdate, itemTap.bodyPartUiEntity
                    )
                }

                // A new immutable list, so the previous Data keeps its own list.
                oldFilters.copy(bodyParts = updatedList.toList())
            }
            is OnBeginnerTap -> oldFilters.copy(
                level = oldFilters.level.copy(
                    beginner = itemTap.checked
                )
            )
            is OnNoviceTap -> oldFilters.copy(
                level = oldFilters.level.copy(
                    novice = itemTap.checked
                )
            )
            is OnIntermediateTap -> oldFilters.copy(
                level = oldFilters.level.copy(
                    intermediate = itemTap.checked
                )
            )
            is OnAdvancedTap -> oldFilters.copy(
                level = oldFilters.level.copy(
                    advanced = itemTap.checked
                )
            )
            is OnMasterTap -> oldFilters.copy(
                level = oldFilters.level.copy(
                    master = itemTap.checked
                )
            )
        }

        // Show loader here?
        this.uiState.value = Data(selectedFilters, uiState.exercisesCount)
        // Replaces the interim state once loadExercises returns. For example, the count shown is
        // 12 until the recount returns 5; a result of 0 makes isBrowseButtonEnabled false.
        this.uiState.value = Data(
            selectedFilters = selectedFilters,
            exercisesCount = exercisesFiltersUseCase.loadExercises(selectedFilters, query).size
        )
    }
}
