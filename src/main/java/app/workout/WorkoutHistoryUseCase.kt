/*
 * Reopens a completed workout from the history for a given date and stores it.
 */
package app.workout

import app.workouts.repository.WorkoutRepository
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import java.util.Date

class WorkoutHistoryUseCase(
    val workoutRepository: WorkoutRepository,
) {

    /**
     * The stored completed entry gets a History source that holds the date, is saved, and is then
     * returned.
     */
    suspend fun selectWorkout(workoutId: String, date: Date): WorkoutInfo.Completed {
        val workoutInfo = workoutRepository
            .completedWorkoutInfo(workoutId, date)
            .copy(source = WorkoutSource.History(completionDate = date))

        workoutRepository.saveWorkoutInfo(workoutInfo)
        return workoutInfo
    }
}
