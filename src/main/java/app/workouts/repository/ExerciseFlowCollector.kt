package app.workouts.repository

import app.db.dao.ExerciseDaoImpl
import app.di.toDomainModel
import app.workout.entity.ExerciseEntity
import app.workout2.ExerciseWithRelations
import kotlinx.coroutines.flow.FlowCollector

internal class ExerciseFlowCollector(
    private val collector: FlowCollector<ExerciseWithRelations>,
    private val repository: WorkoutRepository,
    private val workoutId: String
) : FlowCollector<ExerciseEntity> {

    override suspend fun emit(value: ExerciseEntity) {
        val domainEntity = value.toDomainModel()
        // Throws ClassCastException unless the repository's exerciseDao is an ExerciseDaoImpl.
        val exerciseDao = repository.exerciseDao as ExerciseDaoImpl
        // The lookups take workoutId, not an id from the emitted exercise, so every exercise in
        // one flow gets the same body parts, muscles and tools.
        val bodyParts = exerciseDao.getBodyPartsForExercise(workoutId)
        val muscles = exerciseDao.getMusclesForExercise(workoutId)
        val tools = exerciseDao.getToolsForExercise(workoutId)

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
