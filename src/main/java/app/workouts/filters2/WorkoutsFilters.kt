/*
 * Turns the user's selected filters and a search query into a workout search and remembers each
 * result. loadWorkouts widens an empty focus or level choice to every value, expands difficulty
 * levels into fitness level ids, converts the duration limit to seconds and passes these to
 * WorkoutUseCase.searchWorkouts. The result is stored under the filters-and-query pair, so a
 * repeated request skips the search. The default filters also form the initial value of
 * filterState.
 */
package app.workouts.filters2

import app.di.toDomainFocusSet
import app.di.toDomainLevelSet
import app.workout.WorkoutUseCase
import app.workout.entity.WorkoutFocus
import app.workout2.Workout
import app.workouts.filters.WorkoutsSelectedFilters
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel
import kotlinx.coroutines.flow.MutableStateFlow

class WorkoutsFilters(
    private val workoutUseCase: WorkoutUseCase
) {
    val filter: WorkoutsSelectedFilters = WorkoutsSelectedFilters(
        focus = WorkoutsSelectedFilters.Focus(),
        durationStep = 4.0f,
        durationMinutes = 35,
        level = WorkoutsSelectedFilters.Level()
    )

    /**
     * Starts from the default filter; only this class can replace the flow object, though any
     * caller can still set its value.
     */
    var filterState: MutableStateFlow<WorkoutsSelectedFilters> = MutableStateFlow(filter)
        private set

    val workoutsCache: MutableMap<Pair<WorkoutsSelectedFilters, String>, List<Workout>> = mutableMapOf()

    suspend fun loadWorkouts(selectedFilters: WorkoutsSelectedFilters, filterModuleQuery: String): List<Workout> {
        val key = Pair(selectedFilters, filterModuleQuery)
        // A key equal to an earlier one returns the stored list without searching again.
        workoutsCache[key]?.let { return it }

        // no selected focus means every focus
        val focusSet = selectedFilters.focus.toDomainFocusSet().toMutableSet()
        if (focusSet.isEmpty()) {
            focusSet.addAll(WorkoutFocus.values())
        }

        val totalMin = selectedFilters.durationMinutes
        // no selected level means every difficulty level
        val levelSet = selectedFilters.level.toDomainLevelSet().toMutableSet()
        if (levelSet.isEmpty()) {
            levelSet.addAll(DifficultyLevel.values())
        }

        val focusStrings = focusSet.map { it.label }
        // durationMinutes is converted to seconds, so 35 becomes 2100.
        val maxDuration = totalMin * 60
        // Each difficulty level expands to its fitness levels, and the search gets their ids, so
        // one chosen difficulty matches workouts at any of those levels.
        val fitnessLevels = levelSet.flatMap { it.levels() }
        val fitnessLevelStrings = fitnessLevels.map { it.id }

        val result = workoutUseCase.searchWorkouts(
            filterModuleQuery,
            focusStrings,
            maxDuration,
            fitnessLevelStrings
        )
        workoutsCache[key] = result
        return result
    }
}
