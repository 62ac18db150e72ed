/*
 * Builds a default exercise filter set from the use case's body parts and exposes the current
 * filters as a state flow. It loads matching exercises and keeps the results per filter and query
 * pair. The defaults are computed once, blocking, during construction on the provided dispatcher.
 * Loading widens empty body part or level selections to everything before querying the repository.
 */
package app.exercises.filters

import app.args.DispatcherProvider
import app.di.toDomainDifficultySet
import app.exercises.filter.BodyPartUiEntity
import app.exercises.filter.ExerciseFilters
import app.exercises.filter.ExerciseLevel
import app.workout.WorkoutUseCase
import app.workout.entity.BodyPartEntity
import app.workout2.ExerciseWithRelations
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking

class ExercisesFilters(
    private val workoutUseCase: WorkoutUseCase,
    dispatcherProvider: DispatcherProvider
) {
    /**
     * runBlocking makes construction wait for getBodyParts. Every body part starts unchecked, and
     * the level starts from its default.
     */
    val defaultFilters = runBlocking(dispatcherProvider.dispatcher()) {
        val bodyParts = workoutUseCase.getBodyParts()

        ExerciseFilters(
            bodyParts = bodyParts.map { BodyPartUiEntity(it, isChecked = false) },
            level = ExerciseLevel(),
        )
    }
    var filtersState = MutableStateFlow(defaultFilters)

    /**
     * Nothing here removes entries, so a repeated filter and query pair returns its first result
     * even if the data changes later.
     */
    val filteredExercisesCache = mutableMapOf<Pair<ExerciseFilters, String>, List<ExerciseWithRelations>>()

    suspend fun loadExercises(
        filters: ExerciseFilters,
        exerciseQuery: String
    ): List<ExerciseWithRelations> {
        return filteredExercisesCache.getOrPut(filters to exerciseQuery) {
            // If all body parts are going to be unchecked, we can treat them as if no body parts were selected.
            // In that case, use all of the available parts.
            val bodyParts: MutableList<BodyPartEntity> =
                filters.bodyParts.filter { it.isChecked }.map { it.bodyPart }.toMutableList()

            if (bodyParts.isEmpty()) {
                bodyParts.addAll(workoutUseCase.getBodyParts())
            }

            // If no difficulty level is selected, use all of them.
            val difficultyLevels =
                filters.level.toDomainDifficultySet().toMutableSet()

            if (difficultyLevels.isEmpty()) {
                difficultyLevels.addAll(DifficultyLevel.values())
            }

            // Muscle group and equipment details are switched off for these results.
            workoutUseCase.workoutRepository.filteredExercises(
                searchTerm = exerciseQuery,
                bodyPartFilter = bodyParts,
                difficultyLevelsFilter = difficultyLevels.toList(),
                showMuscleGroups = false,
                showEquipment = false,
            )
        }
    }
}
