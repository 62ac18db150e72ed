/*
 * Converts each list of workout entities from the upstream flow to domain workouts, item by item
 * in the same order, and passes the new list on; an empty list is forwarded as empty.
 */
package app.workouts.repository

import app.di.toDomainEntity
import app.workout.entity.WorkoutEntity
import app.workout2.Workout
import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteWorkoutsCollector(
    private val collector: FlowCollector<List<Workout>>
) : FlowCollector<List<WorkoutEntity>> {

    override suspend fun emit(value: List<WorkoutEntity>) {
        val domainList = value.map { it.toDomainEntity() }
        collector.emit(domainList)
    }
}
