/*
 * Runs a workout search each time the query, the filter state or the purchase updates emit, and
 * exposes the results as LiveData. Each run also stores the purchase value in initialLoad, which
 * the list observer reads when it builds its rows. Taps and filter requests are reported through
 * one-shot Event LiveData.
 */
package app.ui.workouts.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.billing.Subscriptions
import app.core.AnalyticsTracker
import app.workout.WorkoutLibraryUseCase
import app.workout.WorkoutUseCase
import app.workouts.filters2.WorkoutsFilters
import app.workout2.Workout
import app.di.toDomainFocusSet
import app.di.toDomainLevelSet
import app.workout.entity.WorkoutFocus
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class WorkoutsViewModel(
    private val useCase: WorkoutUseCase,
    val libraryUseCase: WorkoutLibraryUseCase,
    private val workoutsFilters: WorkoutsFilters,
    val monopoly: Subscriptions,
    val metrics: AnalyticsTracker,
    private val workoutSource: WorkoutSource
) : ViewModel() {

    /**
     * Starting with a default QueryFilter gives combine its first query value without waiting for
     * a setQuery call.
     */
    private val queryFilter = MutableStateFlow(QueryFilter())

    /**
     * This is overwritten with each purchase emission before the search runs, so it only reflects
     * the latest combination.
     */
    var initialLoad = true

    val workoutTapEvents = MutableLiveData<Event<WorkoutSource>>()
    val messageEvents = MutableLiveData<Event<String>>()

    /**
     * Kotlin runs this before the workouts initializer below, so the first search sees the reset
     * filter state and an empty cache.
     */
    init {
        workoutsFilters.filterState.value = workoutsFilters.filter
        workoutsFilters.workoutsCache.clear()
    }

    val workouts: LiveData<List<Workout>> = combine(
        queryFilter,
        workoutsFilters.filterState,
        monopoly.purchaseUpdates()
    ) { queryFilter, workoutsFilter, purchases ->
        initialLoad = purchases

        // When nothing is selected, every focus value or every level is searched.
        val workoutFocusSet = WorkoutFocus.values().toSet()
        val fitnessLevelSet = DifficultyLevel.values().toSet()

        val userSetTime = workoutsFilter.durationMinutes
        val userSetFocusSet = if (workoutsFilter.focus.isAnySelected) {
            workoutsFilter.focus.toDomainFocusSet().toSet()
        } else {
            workoutFocusSet
        }
        val userSetLevelSet = if (workoutsFilter.level.isAnySelected) {
            workoutsFilter.level.toDomainLevelSet().toSet()
        } else {
            fitnessLevelSet
        }

        // A 20-minute filter passes 1200, and a filter of 0 passes 60000. Each selected level is
        // expanded through levels() into its ids.
        useCase.searchWorkouts(
            query = queryFilter.query,
            focus = userSetFocusSet.map { it.label },
            // Without a duration filter, fall back to 1000 minutes; the search takes seconds
            time = (userSetTime.takeIf { it > 0 } ?: 1000) * 60,
            fitnessLevels = userSetLevelSet
                .flatMap { it.levels() }
                .map { it.id }
        )
    }
        .asLiveData()

    fun onWorkoutTap(workoutId: String) {
        // The launch is cancelled with viewModelScope. The tap event is posted only after
        // createWorkout returns, so a thrown error posts none.
        viewModelScope.launch {
            libraryUseCase.createWorkout(workoutId, workoutSource)
            workoutTapEvents.value = Event(workoutSource)
        }
    }

    /** True while the filters differ from the defaults. */
    val areFiltersActive: Boolean
        get() = workoutsFilters.filterState.value != workoutsFilters.filter

    fun setQuery(query: String) {
        queryFilter.value = QueryFilter(query)
    }

    /** Asks the screen to open the filters sheet for the current search text. */
    fun openFilter() {
        // The event carries the current search text, read from the StateFlow at the time of the
        // call.
        messageEvents.value = Event(queryFilter.value.query)
    }
}
