/*
 * Maps a stored completed-workout entity to WorkoutInfo.Completed: the repository's suspending
 * conversion runs under runBlocking, blocking the calling thread until it finishes, and its result
 * is cast, failing with ClassCastException for any other WorkoutInfo kind.
 */
package app.workouts.repository

import app.workout.entity.CompletedWorkoutInfoEntity
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import kotlinx.coroutines.runBlocking

internal class CompletedWorkoutMapper(
    private val repository: WorkoutRepository
) : Function1<CompletedWorkoutInfoEntity, WorkoutInfo.Completed> {

    override fun invoke(entity: CompletedWorkoutInfoEntity): WorkoutInfo.Completed {
        val domainModel = runBlocking {
            repository.completedWorkoutInfoDomainModel(entity)
        }
        return domainModel as WorkoutInfo.Completed
    }
}
