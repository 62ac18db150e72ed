/*
 * A Flow of exercises with their relations, built over a flow of raw exercise entities. Each
 * collect wraps the downstream collector in an ExerciseFlowCollector for the same repository and
 * exercise id, so every upstream entity is enriched before it is passed on; nothing runs until the
 * flow is collected.
 */
package app.workouts.repository

import app.workout.entity.ExerciseEntity
import app.workout2.ExerciseWithRelations
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExerciseFlow(
    private val upstream: Flow<ExerciseEntity>,
    private val repository: WorkoutRepository,
    private val exerciseId: String
) : Flow<ExerciseWithRelations> {

    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<ExerciseWithRelations>) {
        val mappingCollector = ExerciseFlowCollector(
            collector = collector,
            repository = repository,
            exerciseId = exerciseId
        )
        upstream.collect(mappingCollector)
    }
}
