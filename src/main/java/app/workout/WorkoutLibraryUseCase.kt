package app.workout

import app.user.repository.UserInfoRepository
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource

class WorkoutLibraryUseCase(
    private val workoutUseCase: WorkoutUseCase,
    private val userInfoRepository: UserInfoRepository,

    ) {

    /**
     * Builds a fresh, unstarted workout for the given id, with warm-up and cool-down picked for it
     * and the user's skip preferences copied in. No exercise is replaced yet.
     * The result is saved before it is returned.
     */
    suspend fun createWorkout(
        workoutId: String,
        source: WorkoutSource,
    ): WorkoutInfo.Current {

        val selectedWorkout = workoutUseCase.workoutRepository.workout(workoutId)
        val userProfile = userInfoRepository.onboardedUserInfoEntity()

        val workoutInfo = WorkoutInfo.Current(
            source = source,
            workoutId = workoutId,
            warmupId = workoutUseCase.pickWarmUp(selectedWorkout).id,
            cooldownId = workoutUseCase.pickCoolDown(selectedWorkout).id,
            skipWarmup = userProfile.skipWarmup,
            skipCooldown = userProfile.skipCooldown,
            replacedWarmupExercises = emptyMap(),
            replacedWorkoutExercises = emptyMap(),
            replacedCooldownExercises = emptyMap(),
        )

        workoutUseCase.saveWorkout(workoutInfo)
        return workoutInfo
    }
}
