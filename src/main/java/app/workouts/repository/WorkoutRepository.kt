/*
 * Builds workout, exercise and completed-workout domain objects from the DAOs and stores the
 * progress of the current workout in key-value storage. workoutWithRelations assembles a workout
 * from its goals and circuits, and each circuit from its sets, the sets' exercises and their count
 * sounds. completeWorkout reads the stored WorkoutInfo.Current for a source and uses the picker to
 * derive duration, sets and calories. It then persists the result, overwrites the stored info and
 * sends the result on completedWorkoutsFlow. completedWorkoutInfo reads records back, filling
 * missing warm-up and cool-down ids from shuffled iterators that persist between calls.
 */
package app.workouts.repository

import app.args.clock
import app.args.toLocalDate
import app.db.dao.BodyPartDao
import app.db.dao.CircuitDao
import app.db.dao.CompletedWorkoutDao
import app.db.dao.ExerciseDao
import app.db.dao.FocusImageDao
import app.db.dao.SoundDao
import app.db.dao.WorkoutDao
import app.di.toCompletedWorkoutEntity
import app.di.toDomainEntity
import app.di.toDomainModel
import app.flow.mapped.MappedStateFlow
import app.logging.LogHub
import app.storage.KVStorage
import app.workout.entity.BodyPartEntity
import app.workout.entity.CompletedWorkoutInfoEntity
import app.workout.entity.FocusImageEntity
import app.workout.entity.Gender
import app.workout.entity.SetType
import app.workout.entity.SoundEntity
import app.workout.entity.UserInfoEntity
import app.workout.entity.WorkoutFavoritesEntity
import app.workout.entity.WorkoutSource2
import app.workout.entity.WorkoutFocus
import app.workout.entity.WorkoutType
import app.workout2.Circuit
import app.workout2.Exercise
import app.workout2.ExerciseWithRelations
import app.workout2.Workout
import app.workout2.WorkoutWithRelations
import app.workout.WorkoutPicker
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel
import com.dormevan.thirtydayfitness.domain.workouts.CircuitExerciseIndex
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.ui.liveview.WorkoutStats
import com.squareup.moshi.Moshi
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import java.util.Date

/**
 * Most members are suspend functions that must run in a coroutine. The two iterator fields are
 * mutable state shared by the fallback id methods.
 */
@Suppress("LongParameterList")
class WorkoutRepository(
    val workoutDao: WorkoutDao,
    val circuitDao: CircuitDao,
    val soundDao: SoundDao,

    val exerciseDao: ExerciseDao,

    val bodyPartDao: BodyPartDao,

    val completedWorkoutInfoDao: CompletedWorkoutDao,

    val focusImageDao: FocusImageDao,

    val moshi: Moshi,

    val storage: KVStorage,
) {
    /**
     * Remaining shuffled warm-up ids for fallbackWarmupId. It is null until first use and is
     * replaced once exhausted.
     */
    var warmUpIterator: Iterator<String>? = null
    /**
     * Remaining shuffled cool-down ids for fallbackCooldownId, kept the same way as
     * warmUpIterator.
     */
    var coolDownIterator: Iterator<String>? = null

    /**
     * Buffer of capacity 1. completeWorkout sends each newly completed workout here after it has
     * been stored.
     */
    val completedWorkoutsFlow = BroadcastChannel<WorkoutInfo.Completed>(1)
    val workoutInfoFlow = BroadcastChannel<WorkoutInfo>(1)

    suspend fun allMainWorkouts(): List<Workout> {
        return workoutDao.workoutsByType(WorkoutType.STANDARD).map { it.toDomainEntity() }
    }

    suspend fun allExercises(
        showMuscleGroups: Boolean,
        showEquipment: Boolean
    ): List<ExerciseWithRelations> {
        // Each exercise costs one body-part query, plus one muscle query and one tool query when
        // the matching flag is set.
        return exerciseDao.getAllExercises().map {
            exercise(it.toDomainModel(), showMuscleGroups, showEquipment)
        }
    }

    suspend fun filteredExercises(
        searchTerm: String?,
        bodyPartFilter: List<BodyPartEntity>,
        difficultyLevelsFilter: List<DifficultyLevel>,
        showMuscleGroups: Boolean,
        showEquipment: Boolean
    ): List<ExerciseWithRelations> {

        // Body parts and difficulty levels reach the DAO only as their ids.
        val exercises = exerciseDao.filterExercises(
            searchTerm,
            bodyPartFilter.map { it.id },
            difficultyLevelsFilter.map { it.id },
        )
        return exercises.map { exercise(it.toDomainModel(), showMuscleGroups, showEquipment) }
    }

    suspend fun allWarmUps(): List<Workout> {
        return workoutDao.workoutsByType(WorkoutType.WARM_UP).map { it.toDomainEntity() }
    }

    suspend fun allCoolDowns(): List<Workout> {
        return workoutDao.workoutsByType(WorkoutType.COOL_DOWN).map { it.toDomainEntity() }
    }

    suspend fun workoutWithRelations(workoutId: String): WorkoutWithRelations {
        // The !! throws if no workout has this id.
        val workout = workoutDao.findWorkoutById(workoutId)!!.toDomainEntity()
        return workoutWithRelations(workout)
    }

    /**
     * Runs one query for goals and one for circuits. For each circuit it runs one query for sets
     * and one for the join row. For each set it runs up to one exercise lookup and two sound
     * lookups.
     */
    suspend fun workoutWithRelations(workout: Workout): WorkoutWithRelations {
        val workoutId = workout.id
        val goals = workoutDao.goalsForWorkout(workoutId)
        val circuits = workoutDao.circuitsForWorkout(workoutId).map { circuit ->
            val sets = circuitDao.setsForCircuit(circuit.id).map { set ->
                val exercise = if (set.type != SetType.REST) {
                    // Non-rest sets must carry an exerciseId, or the !! throws.
                    exerciseDao.getExerciseById(set.exerciseId!!).toDomainModel()
                } else {
                    null
                }
                // Holds the count sound first, then an optional alternation sound; a lookup that
                // finds nothing adds nothing.
                val sounds = ArrayList<SoundEntity>()
                // Sounds are chosen by the ordinal of the set type: 0 counts reps, 1 and 2 count seconds
                val amount: Int
                val soundType: String
                // Ordinal 0 uses repetitions, and ordinals 1 and 2 use duration. Example: a set of
                // 12 repetitions looks up value 12 with type "reps". Any other ordinal looks up
                // value 0.
                when (set.type.ordinal) {
                    0 -> {
                        amount = set.repetitions
                        soundType = "reps"
                    }
                    1 -> {
                        amount = set.duration
                        soundType = "duration"
                    }
                    2 -> {
                        amount = set.duration
                        soundType = ""
                    }
                    else -> {
                        amount = 0
                        soundType = ""
                    }
                }
                soundDao.findByValueAndType(amount, "", soundType)?.let { sounds.add(it) }
                when (set.type.ordinal) {
                    // Alternating exercises also get a sound at half the amount, using integer
                    // division, so 9 repetitions give 4. Ordinal 0 accepts alternation ordinals
                    // 1..6 and ordinal 1 accepts only 1..3. Both branches rely on exercise being
                    // non-null, which holds only for non-rest sets.
                    0 -> if (exercise!!.alternationType.ordinal in 1..6) {
                        soundDao.findByValueAndType(amount / 2, exercise.alternationType.value, "alternation")
                            ?.let { sounds.add(it) }
                    }
                    1 -> if (exercise!!.alternationType.ordinal in 1..3) {
                        soundDao.findByValueAndType(amount / 2, exercise.alternationType.value, "alternation")
                            ?.let { sounds.add(it) }
                    }
                }
                set.toDomainModel(exercise, sounds)
            }
            // Round count comes from the workout–circuit join row, so one circuit can have
            // different round counts in different workouts.
            val rounds = workoutDao.workoutCircuitJoin(workoutId, circuit.id).repetitions
            Circuit(circuit.id, circuit.language, circuit.name, rounds, sets)
        }
        return WorkoutWithRelations(workout, goals, circuits)
    }

    suspend fun workout(circuitId: String): Workout {
        // Looks the argument up as a workout id and throws if none matches.
        val workout = workoutDao.findWorkoutById(circuitId)!!.toDomainEntity()
        return workout
    }

    suspend fun filteredWorkouts(
        searchTerm: String?,
        focusFilterValues: List<String>,
        maxDuration: Int,
        fitnessLevels: List<String>,
        circuitType: WorkoutType,
        isSample: Boolean
    ): List<Workout> {

        // Arguments are passed in the DAO's parameter order, which differs from this method's
        // order.
        val workouts = workoutDao.filterWorkouts(
            circuitType,
            isSample,
            searchTerm,
            focusFilterValues,
            maxDuration,
            fitnessLevels
        )

        return workouts.map { it.toDomainEntity() }
    }

    suspend fun completeWorkout(
        source: WorkoutSource,
        areExercisesTrashed: Boolean,
        workoutStats: WorkoutStats?,
        picker: WorkoutPicker,
        userInfo: UserInfoEntity,
        date: Date
    ): WorkoutInfo.Completed {
        // The stored info for this source must be a WorkoutInfo.Current. The cast throws if
        // nothing is stored or the stored info is already Completed.
        val value = observeWorkoutInfo(source).value as WorkoutInfo.Current

        val mainWorkout = workoutWithRelations(value.workoutId)
        // Skipped or unknown warm-ups and cool-downs become null instead of throwing.
        val warmUp: Workout? = value.warmupIdIfNotSkipped?.let { workoutDao.findWorkoutById(it)?.toDomainEntity() }
        val coolDown: Workout? = value.cooldownIdIfNotSkipped?.let { workoutDao.findWorkoutById(it)?.toDomainEntity() }

        // When exercises are trashed, measured times are used, so workoutStats must be non-null.
        // Missing warm-up or cool-down times count as 0.
        val durationSeconds = if (areExercisesTrashed) {
            picker.actualDuration(
                workoutStats!!.warmUpTime ?: 0,
                workoutStats.workoutTime,
                workoutStats.coolDownTime ?: 0
            )
        } else {
            picker.estimatedDuration(mainWorkout.workout, warmUp, coolDown)
        }

        // Trashed workouts count only the sets that were started, scaled by the current set's
        // progress. Otherwise every repetition of the workout counts.
        val completedSets = if (areExercisesTrashed) {
            picker.completedRepetitions(
                mainWorkout,
                workoutStats!!.numberOfStartedSets,
                workoutStats.currentSetProgress
            )
        } else {
            picker.totalRepetitions(mainWorkout)
        }

        // A weight of 0 or less is passed as null.
        val calories = picker.calories(
            mainWorkout.workout,
            warmUp,
            coolDown,
            durationSeconds,
            userInfo.weight.takeIf { it > 0 }
        )

        val workout = mainWorkout.workout
        // Measured time is used only when the workout is not time-capped and stats exist. A
        // time-capped workout always records its nominal duration.
        val mainTimeSpentSeconds = if (!workout.timeCapped && workoutStats != null) {
            workoutStats.workoutTime
        } else {
            workout.duration
        }

        // Argument order must match the WorkoutInfo.Completed constructor. The ids, source, skip
        // flags and replacements are copied unchanged from the current info.
        val result = WorkoutInfo.Completed(
            value.workoutId,
            value.warmupId,
            value.cooldownId,
            value.source,
            value.skipWarmup,
            value.skipCooldown,
            value.replacedWarmupExercises,
            value.replacedWorkoutExercises,
            value.replacedCooldownExercises,
            mainTimeSpentSeconds,
            workoutStats?.warmUpTime ?: 0,
            workoutStats?.coolDownTime ?: 0,
            areExercisesTrashed,
            completedSets,
            calories,
            date,
            userInfo.fitnessLevel
        )

        val mapped = result.toCompletedWorkoutEntity(moshi)

        // The record is inserted first. saveWorkoutInfo then replaces the Current info under the
        // same source key, and only after that do subscribers get the result.
        completedWorkoutInfoDao.insert(mapped)

        saveWorkoutInfo(result)

        completedWorkoutsFlow.send(result)

        return result
    }

    /**
     * Picks a record by exact timestamp, then by the same local date, then falls back to the first
     * record. Example: asking for 18:00 when only a 09:00 record from the same day exists returns
     * the 09:00 record. An empty list throws.
     */
    suspend fun completedWorkoutInfo(completedWorkoutId: String, date: Date): WorkoutInfo.Completed {
        val list = completedWorkoutInfoDao.all(completedWorkoutId)

        val exactMatch = list.firstOrNull { it.date == date }

        val closestDateMatch = exactMatch
            ?: list.firstOrNull { it.date.toLocalDate() == date.toLocalDate() }

        val completedWorkoutInfoEntity = closestDateMatch
            ?: list.firstOrNull()
            ?: error("Could not find a completed workout with id: $completedWorkoutId")

        // Logs the mismatch; both branches log the same message.
        if (exactMatch == null) {
            if (closestDateMatch == null) {
                LogHub.d("Could not find a completed workout with date: $date but found one with date: ${completedWorkoutInfoEntity.date}")
            } else {
                LogHub.d("Could not find a completed workout with date: $date but found one with date: ${completedWorkoutInfoEntity.date}")
            }

        }

        return completedWorkoutInfoDomainModel(completedWorkoutInfoEntity)
    }

    @Suppress("ComplexCondition")
    suspend fun completedWorkoutInfoDomainModel(entity: CompletedWorkoutInfoEntity): WorkoutInfo.Completed = with(entity) {
        // Stored keys have the form "<circuit>_<exercise>"
        val replacedExercises: (String?) -> Map<CircuitExerciseIndex, String> = { json ->
            @Suppress("UNCHECKED_CAST")
            val map = (json?.let { moshi.adapter(Map::class.java).fromJson(it) }
                ?: emptyMap<String, String>()) as Map<String, String>
            map.mapKeys { (key, _) ->
                val indices = key.split("_").map { it.toInt() }
                // The key "2_0" gives CircuitExerciseIndex(2, 0). A key with fewer than two parts
                // or a non-numeric part throws, and null JSON gives an empty map.
                CircuitExerciseIndex(indices[0], indices[1])
            }
        }
        // Missing ids are filled from the fallback iterators, which advance on each call. Reading
        // the same record twice can therefore yield different warm-up or cool-down ids.
        val warmupId = this.warmupId ?: fallbackWarmupId()
        val cooldownId = this.cooldownId ?: fallbackCooldownId()
        // Rebuilds the source from the stored challenge and plan fields and the record date.
        val source = workoutSource.toDomainModel(challengeId, challengeDay, challengeLevel, planWeekNumber, planScheduledWorkoutId, date)
        WorkoutInfo.Completed(
            workoutId,
            warmupId,
            cooldownId,
            source,
            skippedWarmup,
            skippedCooldown,
            replacedExercises(replacedWarmupExercises),
            replacedExercises(replacedWorkoutExercises),
            replacedExercises(replacedCooldownExercises),
            workoutDuration,
            warmupDuration,
            cooldownDuration,
            wasCompletedFromLive,
            repetitions,
            calories,
            date,
            userFitnessLevel
        )
    }

    fun observeWorkoutInfo(source: WorkoutSource): StateFlow<WorkoutInfo?> {
        // The key is the source's class name, so all sources of one class share a single slot. The
        // mapping yields null when the stored info belongs to a different source of that class.
        return MappedStateFlow(storage.observe(KVStorage.Key<WorkoutInfo>(source.javaClass.name))) {
            it?.takeIf { info -> info.source == source }
        }
    }

    fun saveWorkoutInfo(workoutInfo: WorkoutInfo) {
        // Overwrites whatever info is stored for any source of the same class.
        storage.putValue(KVStorage.Key<WorkoutInfo>(workoutInfo.source.javaClass.name), workoutInfo)
    }

    suspend fun fallbackWarmupId(): String {
        // Takes the next id if the iterator exists and has one. Otherwise it reshuffles all
        // warm-ups and keeps the new iterator. Example: with three warm-ups, three calls return
        // them in shuffled order and the fourth reshuffles. With no warm-ups, next() throws.
        val next = warmUpIterator?.takeIf { it.hasNext() }?.next()

        if (next != null) {
            return next
        } else {
            val warmUps = workoutDao.workoutsByType(WorkoutType.WARM_UP).shuffled().map { workout ->
                workout.id
            }
            return warmUps.iterator().also { warmUpIterator = it }.next()
        }
    }

    suspend fun fallbackCooldownId(): String {
        // Same scheme as fallbackWarmupId, using cool-downs and coolDownIterator.
        val next = coolDownIterator?.takeIf { it.hasNext() }?.next()

        if (next != null) {
            return next
        } else {
            val coolDowns = workoutDao.workoutsByType(WorkoutType.COOL_DOWN).shuffled().map { workout ->
                workout.id
            }
            return coolDowns.iterator().also { coolDownIterator = it }.next()
        }
    }

    /** The favourite workouts of [type] and [isSample], sorted by name; emits again on changes. */
    fun getFavoriteWorkouts(type: WorkoutType, isSample: Boolean): Flow<List<Workout>> =
        FavoriteWorkoutsFlow(workoutDao.observeFavoriteWorkouts(type, isSample))

    /**
     * The favourite row is built from the workout id alone.
     */
    suspend fun addWorkoutToFavorites(workoutId: String) =
        workoutDao.addToFavorites(WorkoutFavoritesEntity(workoutId))

    suspend fun deleteWorkoutFromFavorites(workoutId: String) =
        workoutDao.deleteFromFavorites(WorkoutFavoritesEntity(workoutId))

    /** The calories of every completed workout together; emits again on changes. */
    fun observeCaloriesBurnt(): Flow<Int> = completedWorkoutInfoDao.observeTotalCalories()

    /** How many completed workouts came from sources of kind [T]; emits again on changes. */
    inline fun <reified T : WorkoutSource> countCompletedWorkoutsBySourceType(): Flow<Int> =
        completedWorkoutInfoDao.observeWorkoutCountBySource(
            when (T::class) {
                // Library, Plan and Challenge map to their stored kinds; any other WorkoutSource
                // type is counted as HISTORY.
                WorkoutSource.Library::class -> WorkoutSource2.LIBRARY
                WorkoutSource.Plan::class -> WorkoutSource2.PLAN
                WorkoutSource.Challenge::class -> WorkoutSource2.CHALLENGE
                else -> WorkoutSource2.HISTORY
            }
        )

    suspend fun bodyParts(): List<BodyPartEntity> = bodyPartDao.getBodyParts()

    suspend fun imagesForFocusAndGender(focus: WorkoutFocus, gender: Gender): List<FocusImageEntity> =
        focusImageDao.imagesForFocusAndGender(focus, gender)

    suspend fun exercise(exerciseId: String): Exercise {
        return exerciseDao.getExerciseById(exerciseId).toDomainModel()
    }

    suspend fun exercise(
        exercise: Exercise,
        showMuscleGroups: Boolean,
        showEquipment: Boolean,
    ): ExerciseWithRelations {
        // Body parts are always queried. Muscle and tool queries run only when their flags are
        // set, and otherwise the lists are empty.
        val bodyParts = exerciseDao.getBodyPartsForExercise(exercise.id)
        val muscles = if (showMuscleGroups) exerciseDao.getMusclesForExercise(exercise.id) else emptyList()
        val tools = if (showEquipment) exerciseDao.getToolsForExercise(exercise.id) else emptyList()
        return ExerciseWithRelations(
            exercise = exercise,
            bodyParts = bodyParts,
            muscles = muscles,
            tools = tools
        )
    }
}
