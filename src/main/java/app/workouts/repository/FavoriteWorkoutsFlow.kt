/*
 * A Flow of domain workout lists over a flow of entity lists: each collect feeds the upstream
 * through a FavoriteWorkoutsCollector wrapping the downstream collector, so conversion happens per
 * emission and only while the flow is collected.
 */
package app.workouts.repository

import app.workout.entity.WorkoutEntity
import app.workout2.Workout
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteWorkoutsFlow(
    private val upstream: Flow<List<WorkoutEntity>>
) : Flow<List<Workout>> {

    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<List<Workout>>) {
        val mappingCollector = FavoriteWorkoutsCollector(collector)
        upstream.collect(mappingCollector)
    }
}
