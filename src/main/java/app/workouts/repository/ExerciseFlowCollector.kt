/*
 * Receives each exercise entity from an upstream flow, converts it to its domain model, loads the
 * body parts, muscles and tools through the repository's exercise DAO, and emits all four together
 * as one ExerciseWithRelations to the downstream collector.
 */
package app.workouts.repository

import app.di.toDomainModel
import app.workout.entity.ExerciseEntity
import app.workout2.ExerciseWithRelations
import kotlinx.coroutines.flow.FlowCollector

internal class ExerciseFlowCollector(
    private val collector: FlowCollector<ExerciseWithRelations>,
    private val repository: WorkoutRepository,
    private val exerciseId: String
) : FlowCollector<ExerciseEntity> {

    override suspend fun emit(value: ExerciseEntity) {
        val domainEntity = value.toDomainModel()
        val exerciseDao = repository.exerciseDao
        // The flow is of one exercise, so its relations are looked up by the flow's exercise id.
        val bodyParts = exerciseDao.getBodyPartsForExercise(exerciseId)
        val muscles = exerciseDao.getMusclesForExercise(exerciseId)
        val tools = exerciseDao.getToolsForExercise(exerciseId)

        // Emission happens only after all three lookups return, so downstream gets each entity
        // once, with the relations as they were loaded at that moment.
        collector.emit(
            ExerciseWithRelations(
                exercise = domainEntity,
                bodyParts = bodyParts,
                muscles = muscles,
                tools = tools
            )
        )
    }
}
