/*
 * Keeps the exercise list in step with a text query and the shared filter state. queryFlow and
 * filtersState are combined into a Filter, which is turned into a repository query and exposed as
 * LiveData. exercisesState shows the shared workouts first and then follows each filtered result.
 */
package app.exercises.actions

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.main.navigation.SharedViewModel
import app.exercises.filters.ExercisesFilters
import app.di.toDomainDifficultySet
import app.workout.entity.BodyPartEntity
import app.workout.WorkoutUseCase
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class ExercisesViewModel(
    private val workoutUseCase: WorkoutUseCase,
    private val exercisesFiltersUseCase: ExercisesFilters,
    private val sharedViewModel: SharedViewModel
) : ViewModel() {

    /**
     * Filled on first use when no body part is checked, then reused for the life of the view
     * model.
     */
    private var cachedBodyParts: List<BodyPartEntity>? = null

    val queryFlow = MutableStateFlow(QueryFilter())

    /**
     * Emits again whenever either the query or the filters change; only checked body parts are
     * kept.
     */
    val filterFlow = combine(queryFlow, exercisesFiltersUseCase.filtersState) { query, filters ->
        Filter(
            query.query,
            filters.bodyParts.filter { b -> b.isChecked }.map { b -> b.bodyPart },
            filters.level.toDomainDifficultySet().toList()
        )
    }

    val exercisesLiveData = filterFlow.map { filter ->
        // No body part selected means all of them; they are loaded once and cached
        val bp = if (filter.bodyParts.isNotEmpty()) filter.bodyParts else {
            if (cachedBodyParts == null) {
                cachedBodyParts = workoutUseCase.getBodyParts()
            }
            cachedBodyParts!!
        }
        // No level selected means every DifficultyLevel, the same rule as for body parts.
        val lv =
            if (filter.levels.isNotEmpty()) filter.levels else DifficultyLevel.values().toList()
        ExercisesModel(
            workoutUseCase.workoutRepository.filteredExercises(
                filter.query,
                bp,
                lv,
                false,
                false
            )
        )
    }.asLiveData(viewModelScope.coroutineContext)

    val exercisesState = MediatorLiveData<ExercisesModel>()

    val messages = MutableLiveData<Event<String>>()

    init {
        // Filters are reset and the cache cleared before any source is attached, so the first
        // combined emission uses the default filters.
        exercisesFiltersUseCase.filtersState.value =
            exercisesFiltersUseCase.defaultFilters
        exercisesFiltersUseCase.filteredExercisesCache.clear()
        exercisesState.addSource(sharedViewModel.workouts) {
            // Shared workouts act only as a placeholder; once a value exists, from either source,
            // later workouts are ignored.
            if (exercisesState.value == null) {
                exercisesState.value = ExercisesModel(it)
            }
        }
        exercisesState.addSource(exercisesLiveData) { exercisesState.value = it }
    }

    fun hasFilterChanges(): Boolean {
        // Compared by equality against defaultFilters, which init restores on every construction.
        return exercisesFiltersUseCase.filtersState.value != exercisesFiltersUseCase.defaultFilters
    }

    /** Searches for [query]; the list follows through [filterFlow]. */
    fun filterQuery(query: String) {
        queryFlow.value = QueryFilter(query)
    }

    /** Asks the screen to open the filters sheet for the current query. */
    fun navigateToFilters() {
        messages.value = Event(queryFlow.value.query)
    }
}
