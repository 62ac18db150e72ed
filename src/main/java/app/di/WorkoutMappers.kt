package app.di

import app.workout.entity.CompletedWorkoutInfoEntity
import app.workout.entity.ExerciseEntity
import app.workout.entity.SetEntity
import app.workout.entity.SoundEntity
import app.workout.entity.WorkoutEntity
import app.workout.entity.WorkoutSource2
import app.workout2.Exercise
import app.workout2.ExerciseSet
import app.workout2.Workout
import com.dormevan.thirtydayfitness.domain.workouts.CircuitExerciseIndex
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

/** The workout row as the domain workout; its goal and circuit lists are loaded separately. */
fun WorkoutEntity.toDomainEntity(): Workout = Workout(
    id, language, name, info, calories, description, duration, focus, isSample, measurable, level,
    timeCapped, type
)

fun ExerciseEntity.toDomainModel(): Exercise = Exercise(
    id, language, name, description, focus, level, alternationType, alternativeEasier,
    alternativeSame, alternativeHarder, largePreview, smallPreview, video, sound
)

/** A set row with its exercise (null for a rest) and the sounds picked for it. */
fun SetEntity.toDomainModel(exercise: Exercise?, sounds: List<SoundEntity>): ExerciseSet =
    ExerciseSet(circuitId, order, type, repetitions, duration, exercise, sounds)

/**
 * The source stored in a completed-workout row, rebuilt from the columns that belong to its kind;
 * a challenge or plan row without them throws.
 */
fun WorkoutSource2.toDomainModel(
    challengeId: String?,
    challengeDay: Int?,
    challengeLevel: Int?,
    planWeekNumber: Int?,
    planScheduledWorkoutId: String?,
    date: Date,
): WorkoutSource = when (this) {
    // Library carries no data; the date and the other columns are ignored.
    WorkoutSource2.LIBRARY -> WorkoutSource.Library()
    // !! throws NullPointerException when a plan row lacks its week number or scheduled workout
    // id.
    WorkoutSource2.PLAN -> WorkoutSource.Plan(planWeekNumber!!, planScheduledWorkoutId!!)
    // Arguments go in constructor order id, level, day, which differs from this function's
    // parameter order.
    WorkoutSource2.CHALLENGE -> WorkoutSource.Challenge(challengeId!!, challengeLevel!!, challengeDay!!)
    // History keeps only the row's date.
    WorkoutSource2.HISTORY -> WorkoutSource.History(date)
}

/**
 * The row stored for a completed workout. The replaced-exercise maps are stored as JSON objects
 * keyed "<circuit>_<set>", the form WorkoutRepository.completedWorkoutInfoDomainModel reads.
 */
fun WorkoutInfo.Completed.toCompletedWorkoutEntity(moshi: Moshi): CompletedWorkoutInfoEntity {
    // Moshi needs the full generic type to build a Map<String, String> adapter; Map::class alone
    // is not enough.
    val adapter = moshi.adapter<Map<String, String>>(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
    )
    // Circuit 1, set 3 replaced by "abc" becomes {"1_3":"abc"}; an empty map is stored as {}.
    val replaced: (Map<CircuitExerciseIndex, String>) -> String = { map ->
        adapter.toJson(map.mapKeys { (index, _) -> "${index.circuitIndex}_${index.setIndex}" })
    }
    // Read once into a local, so the when and every cast below see the same value.
    val source = source
    return CompletedWorkoutInfoEntity(
        workoutId = workoutId,
        warmupId = warmupId,
        cooldownId = cooldownId,
        workoutSource = when (source) {
            is WorkoutSource.Library -> WorkoutSource2.LIBRARY
            is WorkoutSource.Plan -> WorkoutSource2.PLAN
            is WorkoutSource.Challenge -> WorkoutSource2.CHALLENGE
            is WorkoutSource.History -> WorkoutSource2.HISTORY
        },
        skippedWarmup = skipWarmup,
        skippedCooldown = skipCooldown,
        workoutDuration = workoutDuration,
        warmupDuration = warmupDuration,
        cooldownDuration = cooldownDuration,
        wasCompletedFromLive = wasCompletedFromLive,
        repetitions = repetitions,
        calories = calories,
        date = date,
        userFitnessLevel = userFitnessLevel,
        challengeId = (source as? WorkoutSource.Challenge)?.id,
        challengeLevel = (source as? WorkoutSource.Challenge)?.level,
        challengeDay = (source as? WorkoutSource.Challenge)?.day,
        planWeekNumber = (source as? WorkoutSource.Plan)?.weekNumber,
        planScheduledWorkoutId = (source as? WorkoutSource.Plan)?.scheduledWorkoutId,
        replacedWarmupExercises = replaced(replacedWarmupExercises),
        replacedWorkoutExercises = replaced(replacedWorkoutExercises),
        replacedCooldownExercises = replaced(replacedCooldownExercises),
    )
}
