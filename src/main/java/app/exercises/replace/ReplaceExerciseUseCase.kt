/*
 * Loads what a replace-exercise screen needs and applies a chosen replacement. Both methods first
 * read the current workout info from the workout use case's observed value for the options'
 * source. They then branch on the workout phase to work with the warmup, workout or cooldown part.
 * Loading resolves the original exercise and its easier, same and harder alternatives through the
 * repository. Replacing builds updated workout info, saves it, and only then reports the change to
 * analytics with the user's fitness level.
 */
package app.exercises.replace

import app.core.AnalyticsTracker
import app.logging.LogHub
import app.user.repository.UserInfoRepository
import app.workout.WorkoutUseCase
import app.workout2.Exercise
import app.workouts.repository.WorkoutRepository

import com.dormevan.thirtydayfitness.domain.workouts.WorkoutPhase
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExerciseOptions

class ReplaceExerciseUseCase(
    private val workoutUseCase: WorkoutUseCase,
    private val workoutRepository: WorkoutRepository,
    private val userInfoRepository: UserInfoRepository,
    private val metrics: AnalyticsTracker,
) {

    /**
     * Returns null only when the original exercise cannot be loaded; any of the three alternatives
     * may still be null on its own.
     */
    suspend fun loadExercises(options: ReplaceExerciseOptions): ExerciseReplaceData? {
        val workoutInfo = workoutUseCase.observeWorkout(options.workoutSource).value

        val replacedExercises = when (options.workoutPhase) {
            WorkoutPhase.WARMUP -> workoutInfo.replacedWarmupExercises
            WorkoutPhase.WORKOUT -> workoutInfo.replacedWorkoutExercises
            WorkoutPhase.COOLDOWN -> workoutInfo.replacedCooldownExercises
        }
        // A null lookup means no replacement is recorded at this index, so the original exerciseId
        // counts as selected; with a stored replacement "B" at the index, "B" is selected instead.
        val selectedReplacement = replacedExercises[options.circuitExerciseIndex]
        val selectedId = selectedReplacement ?: options.exerciseId

        // The original exercise is loaded here, not the selected replacement, so the same three
        // alternatives are offered whichever one is currently chosen.
        val exercise = loadExerciseById(options.exerciseId)
        if (exercise == null) {
            LogHub.d("exercise is null")
            return null
        }

        val easier = loadExerciseById(exercise.alternativeEasier)
        val same = loadExerciseById(exercise.alternativeSame)
        val harder = loadExerciseById(exercise.alternativeHarder)

        return ExerciseReplaceData(
            selectedExercise = selectedId,
            exercise = exercise,
            alternativeEasier = easier,
            alternativeSame = same,
            alternativeHarder = harder,
        )
    }

    suspend fun loadExerciseById(id: String?): Exercise? {
        // Null or empty ids skip the repository call, so an exercise with no alternative id set
        // resolves that alternative to null.
        if (id.isNullOrEmpty()) return null
        return workoutRepository.exercise(id)
    }

    suspend fun replaceExercise(options: ReplaceExerciseOptions, replacementId: String) {
        val workoutSource = options.workoutSource
        val workoutPhase = options.workoutPhase
        val circuitExerciseIndex = options.circuitExerciseIndex
        // the replacement is stored through the workout use case's own repository
        val repository = workoutUseCase.workoutRepository
        val current = workoutUseCase.observeWorkout(workoutSource).value
        // The phase decides which part's replacement at circuitExerciseIndex is rewritten; the
        // current workout info is not changed in place.
        val newWorkoutInfo = when (workoutPhase) {
            WorkoutPhase.WARMUP -> current.byReplacingWarmupExercise(
                circuitExerciseIndex = circuitExerciseIndex,
                exerciseId = replacementId
            )

            WorkoutPhase.WORKOUT -> current.byReplacingWorkoutExercise(
                circuitExerciseIndex = circuitExerciseIndex,
                exerciseId = replacementId
            )

            WorkoutPhase.COOLDOWN -> current.byReplacingCooldownExercise(
                circuitExerciseIndex = circuitExerciseIndex,
                exerciseId = replacementId
            )
        }
        repository.saveWorkoutInfo(newWorkoutInfo)

        // The workout is read again after saving, and the analytics event is sent only after
        // saveWorkoutInfo has returned.
        val workout = workoutUseCase.observeWorkout(options.workoutSource).value
        val userInfo = userInfoRepository.onboardedUserInfoEntity()
        metrics.exerciseReplaced(
            workoutInfo = workout,
            replaceExerciseOptions = options,
            fitnessLevel = userInfo.fitnessLevel,
            replacementExerciseId = replacementId
        )
    }
}
