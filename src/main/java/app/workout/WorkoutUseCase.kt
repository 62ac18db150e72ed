package app.workout

import app.args.clock
import app.user.repository.UserInfoRepository
import app.sounds.repository.MediaRepository
import app.workout.entity.BodyPartEntity
import app.workout.entity.FocusImageEntity
import app.workout.entity.FeedbackRating
import app.workout.entity.WorkoutFocus
import app.workout.entity.WorkoutType
import app.workouts.repository.WorkoutRepository
import app.flow.mapped.MappedStateFlow
import app.workout2.Circuit
import app.workout2.ExerciseWithRelations
import app.workouts.repository.ExerciseFlow
import app.workouts.repository.SelectedWorkoutInfoCheck
import app.workout2.ExerciseSet
import app.workout2.Workout
import app.workout2.WorkoutWithPhases
import app.workout2.WorkoutWithRelations
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import com.dormevan.thirtydayfitness.domain.workouts.CircuitExerciseIndex
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.ui.liveview.WorkoutStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Date

class WorkoutUseCase(
    val workoutRepository: WorkoutRepository,
    private val userInfoRepository: UserInfoRepository,
    val mediaRepository: MediaRepository,
    private val strategy: WorkoutPicker,
) {

    /**
     * returns a copy of the workout where the sets listed in the map (by circuit and set index)
     * use the exercise with the mapped id
     */
    private suspend fun replaceExercises(
        workout: WorkoutWithRelations,
        replacedExercises: Map<CircuitExerciseIndex, String>,
    ): WorkoutWithRelations {

        val updatedCircuits = workout.circuits.mapIndexed { circIndex, circuit ->
            if (replacedExercises.isEmpty() || !replacedExercises.keys.any { it.circuitIndex == circIndex }) {
                return@mapIndexed circuit
            }

            val sets = circuit.sets.mapIndexed { setIndex, set ->
                val newExerciseId = replacedExercises[
                    CircuitExerciseIndex(
                        circIndex,
                        setIndex
                    )
                ]

                // Only sets whose (circuit, set) index is in the map load a new exercise; order,
                // type, repetitions, duration and sounds stay as they were.
                if (newExerciseId != null) {
                    val newExercise = workoutRepository.exercise(newExerciseId)

                    ExerciseSet(
                        circuitId = set.circuitId,
                        order = set.order,
                        type = set.type,
                        repetitions = set.repetitions,
                        duration = set.duration,
                        exercise = newExercise,
                        sounds = set.sounds
                    )
                } else {
                    set
                }
            }

            // A new circuit is built so the workout passed in is not modified.
            Circuit(
                circuit.id,
                circuit.language,
                circuit.name,
                circuit.repetitions,
                sets
            )
        }

        // The workout itself and its goals are reused; only the circuits differ.
        return WorkoutWithRelations(workout.workout, workout.goals, updatedCircuits)
    }

    /**
     * gets a flow containing the workouts marked as favorite and sorted alphabetically
     */
    fun getFavoriteWorkouts(
        type: WorkoutType = WorkoutType.STANDARD,
        isSample: Boolean = false,
    ): Flow<List<Workout>> = workoutRepository.getFavoriteWorkouts(type, isSample)

    /**
     * search workouts with a query string, a list of focus labels, a maximum duration in seconds
     * and a list of fitness level ids
     */
    suspend fun searchWorkouts(
        query: String = "",
        focus: List<String> = listOf(),
        time: Int = Int.MAX_VALUE,
        fitnessLevels: List<String> = listOf(),
        type: WorkoutType = WorkoutType.STANDARD,
        isSample: Boolean = false,
    ): List<Workout> {
        val workouts = workoutRepository.filteredWorkouts(
            query, focus, time, fitnessLevels, type, isSample
        )
        return workouts
    }

    suspend fun getBodyParts(): List<BodyPartEntity> = workoutRepository.bodyParts()

    suspend fun applyWorkoutFeedback(workoutInfo: WorkoutInfo, feedback: FeedbackRating) {
        val workout = getWorkoutById(workoutInfo.workoutId)
        val source = workoutInfo.source
        // Challenge workouts on days divisible by six (day 6, 12, 18...) leave the fitness level
        // untouched, and so does day 0.
        if (source is WorkoutSource.Challenge && source.day % 6 == 0) {
            return
        }
        val workoutLevel = workout.level

        val userFitnessLevel = userInfoRepository.onboardedUserInfoEntity().fitnessLevel
        // TOO_HARD raises the level unless the workout was already below it; TOO_EASY lowers it only
        // when the workout was above it; GREAT moves the level one step toward the workout's level. For
        // example, RIGHT on a workout two levels above still moves only one step up.
        val newFitnessLevel = when (feedback) {
            FeedbackRating.TOO_HARD -> if (workoutLevel >= userFitnessLevel) {
                userFitnessLevel.next()
            } else userFitnessLevel
            FeedbackRating.GREAT -> when {
                workoutLevel < userFitnessLevel ->
                    userFitnessLevel.previous()
                workoutLevel > userFitnessLevel -> userFitnessLevel.next()
                else -> userFitnessLevel
            }
            FeedbackRating.TOO_EASY ->
                if (workoutLevel > userFitnessLevel) userFitnessLevel.previous()
                else userFitnessLevel
        }
        // The level is written only when it changed.
        if (newFitnessLevel != userFitnessLevel) {
            userInfoRepository.setUserFitnessLevel(newFitnessLevel)
        }
    }

    suspend fun completeWorkoutFromLive(
        source: WorkoutSource,
        stats: WorkoutStats,
    ): WorkoutInfo.Completed {
        val userInfo = userInfoRepository.onboardedUserInfoEntity()
        // A live completion passes true and the recorded stats, stamped with the current clock
        // time.
        val workoutCompletedInfo = workoutRepository.completeWorkout(
            source,
            true,
            stats,
            strategy,
            userInfo,
            clock()
        )
        // The duration reported by the repository, not the stats, is added to the user's total
        // workout time.
        userInfoRepository.addWorkoutTime(workoutCompletedInfo.workoutDuration)
        return workoutCompletedInfo
    }

    suspend fun completeWorkoutManually(
        source: WorkoutSource,
        date: Date,
    ) {
        val userInfo = userInfoRepository.onboardedUserInfoEntity()
        // A manual completion passes false, no stats and the chosen date; unlike a live
        // completion, it adds no workout time.
        workoutRepository.completeWorkout(
            source,
            false,
            null,
            strategy,
            userInfo,
            date
        )
    }

    suspend fun pickCoolDown(workout: Workout): Workout {
        val coolDowns = workoutRepository.allCoolDowns()
        // The picker receives the default random source, so repeated calls can return different
        // cool-downs.
        return strategy.pickWorkout(workout, coolDowns, kotlin.random.Random)
    }

    suspend fun pickWarmUp(workout: Workout): Workout {
        val warmUps = workoutRepository.allWarmUps()
        return strategy.pickWorkout(workout, warmUps, kotlin.random.Random)
    }

    @Throws(IOException::class)
    suspend fun preloadWorkout(
        warm: WorkoutWithRelations,
        work: WorkoutWithRelations,
        cold: WorkoutWithRelations,
    ) {
        // The phases preload in order, one after another; an IOException from any of them stops
        // the ones after it.
        mediaRepository.preloadWorkout(warm)
        mediaRepository.preloadWorkout(work)
        mediaRepository.preloadWorkout(cold)
    }

    suspend fun randomFocusImage(focus: WorkoutFocus): FocusImageEntity {
        val userGender = userInfoRepository.onboardedUserInfoEntity().gender

        // random() throws NoSuchElementException if no image matches this focus and gender.
        return workoutRepository.imagesForFocusAndGender(focus, userGender).random()
    }

    fun saveWorkout(workoutInfo: WorkoutInfo) {
        workoutRepository.saveWorkoutInfo(workoutInfo)
    }

    /** The selected workout info of [source]; throws when none is selected. */
    fun observeWorkout(source: WorkoutSource): StateFlow<WorkoutInfo> {
        return MappedStateFlow(workoutRepository.observeWorkoutInfo(source), SelectedWorkoutInfoCheck(source))
    }

    /** The exercise of [exerciseId] with its body parts, muscles and tools. */
    fun getExerciseWithRelations(exerciseId: String): Flow<ExerciseWithRelations> =
        ExerciseFlow(flow { emit(workoutRepository.exerciseDao.getExerciseById(exerciseId)) }, workoutRepository, exerciseId)

    suspend fun getWorkoutById(id: String): Workout {
        return workoutRepository.workout(id)
    }

    private val flowsBySource = mutableMapOf<Class<out WorkoutSource>, MutableStateFlow<WorkoutWithPhases?>>()

    private val jobsBySource = mutableMapOf<Class<out WorkoutSource>, Job>()

    /**
     * gets a flow, shared per kind of source, with the warm-up, workout and cool-down of the
     * current workout info, with their replaced exercises applied
     */
    fun workoutWithPhases(source: WorkoutSource): StateFlow<WorkoutWithPhases?> {
        val workoutInfoFlow = observeWorkout(source)
        // One output flow is kept per source class, not per source instance, so two sources of the
        // same kind share and overwrite the same value.
        val outFlow = flowsBySource.getOrPut(source::class.java) { MutableStateFlow(null) }

        val openedId = outFlow.value?.workout?.workout?.id
        val realId = workoutInfoFlow.value.workoutId
        // If the shared flow still holds phases for a different workout, it is cleared to null so
        // callers never see the previous workout while the new one loads.
        if (openedId != realId) {
            outFlow.value = null
        }
        // Each call replaces the previous collector for this kind of source with a new one on the
        // default dispatcher; every emission of the workout info reloads all three phases and
        // republishes them to the shared flow.
        jobsBySource[source::class.java]?.cancel()
        jobsBySource[source::class.java] = CoroutineScope(Dispatchers.Default).launch {
            workoutInfoFlow.collect { wi: WorkoutInfo ->
                val warm: WorkoutWithRelations = workoutRepository.workoutWithRelations(wi.warmupId!!)
                val w: WorkoutWithRelations = workoutRepository.workoutWithRelations(wi.workoutId)
                val cold: WorkoutWithRelations = workoutRepository.workoutWithRelations(wi.cooldownId!!)

                val warmup = replaceExercises(warm, wi.replacedWarmupExercises)
                val work = replaceExercises(w, wi.replacedWorkoutExercises)
                val cool = replaceExercises(cold, wi.replacedCooldownExercises)
                // The phases are published together only after all three are loaded and their
                // replacements applied, so observers never see a partial mix.
                outFlow.value = WorkoutWithPhases(work, warmup, cool)

            }
        }
        return outFlow
    }
}
