package app.workouts.repository

import app.workout.entity.ExerciseEntity
import app.workout2.ExerciseWithRelations
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExerciseFlow(
    private val upstream: Flow<ExerciseEntity>,
    private val repository: WorkoutRepository,
    private val workoutId: String
) : Flow<ExerciseWithRelations> {

    /**
     * Each collect starts a fresh upstream collection, mapping every ExerciseEntity through its
     * own ExerciseFlowCollector.
     */
    override suspend fun collect(collector: FlowCollector<ExerciseWithRelations>) {
        val mappingCollector = ExerciseFlowCollector(
            collector = collector,
            repository = repository,
            workoutId = workoutId
        )
        upstream.collect(mappingCollector)
    }
}
