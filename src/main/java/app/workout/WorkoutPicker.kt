package app.workout

import app.workout.entity.SetType
import app.workout2.ExerciseSet
import app.workout2.Workout
import app.workout2.WorkoutWithRelations
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import kotlin.math.roundToInt
import kotlin.random.Random

object WorkoutPicker {

    /**
     * For a REPS_BOUND set the stored repetitions count is returned unchanged; otherwise the given
     * reps, or the set's duration when null, is divided by 5 with integer division, so 23 gives 4.
     */
    fun estimateSets(exerciseSet: ExerciseSet, reps: Int?): Int {
        return if (exerciseSet.type == SetType.REPS_BOUND) {
            exerciseSet.repetitions
        } else {
            (reps ?: exerciseSet.duration).div(5)
        }
    }

    fun pickWorkout(
        workout: Workout,
        candidates: List<Workout>,
        rng: Random
    ): Workout {
        val targetLevel = workout.level

        // advanced and master workouts use intermediate 2 as the target level,
        // any other workout keeps its own level
        val target =
            if (targetLevel.difficultyLevel() == DifficultyLevel.ADVANCED || targetLevel.difficultyLevel() == DifficultyLevel.MASTER) FitnessLevel.INTERMEDIATE_2 else targetLevel

        // levels from the lowest up to the target are accepted as fallbacks
        val allowedLevels = FitnessLevel.values().sliceArray(0..target.ordinal)

        val pool = candidates.shuffled(rng)

        // Tried in order: exact level and same focus, any allowed level and same focus, exact
        // level of any focus, then any allowed level. Shuffling first makes each tier's pick
        // random.
        val workoutAtExactLevel = pool.firstOrNull { it.level == target && it.focus == workout.focus }
            ?: pool.firstOrNull { it.level in allowedLevels && it.focus == workout.focus }
            ?: pool.firstOrNull { it.level == target }
            ?: pool.firstOrNull { it.level in allowedLevels }
            ?: throw Exception("No workouts found")

        return workoutAtExactLevel
    }

    /** Seconds actually spent in the three phases; a skipped phase passes 0. */
    fun actualDuration(warmUpTime: Int, workoutTime: Int, coolDownTime: Int): Int =
        warmUpTime + workoutTime + coolDownTime

    /** Seconds the catalogue gives for the workout and the phases that were not skipped. */
    fun estimatedDuration(workout: Workout, warmUp: Workout?, coolDown: Workout?): Int =
        workout.duration + (warmUp?.duration ?: 0) + (coolDown?.duration ?: 0)

    /** The repetitions of the whole workout: every round of every circuit, rests left out. */
    fun totalRepetitions(workout: WorkoutWithRelations): Int =
        playedSets(workout).sumOf { estimateSets(it, null) }

    /**
     * The repetitions of a workout left early: the sets before the current one count in full, the
     * current one as estimateSets counts its progress, in play order.
     */
    fun completedRepetitions(workout: WorkoutWithRelations, numberOfStartedSets: Int, currentSetProgress: Int): Int {
        val sets = playedSets(workout, withRests = true).take(numberOfStartedSets)
        return sets.dropLast(1).filter { it.type != SetType.REST }.sumOf { estimateSets(it, null) } +
            (sets.lastOrNull()?.takeIf { it.type != SetType.REST }?.let { estimateSets(it, currentSetProgress) } ?: 0)
    }

    /**
     * The catalogue calories of the phases, scaled by the share of their estimated time that was
     * spent and, when the user's weight is known, by that weight against [REFERENCE_WEIGHT_KG].
     */
    fun calories(workout: Workout, warmUp: Workout?, coolDown: Workout?, durationSeconds: Int, weightKg: Double?): Int {
        val listed = workout.calories + (warmUp?.calories ?: 0) + (coolDown?.calories ?: 0)
        val estimated = estimatedDuration(workout, warmUp, coolDown).takeIf { it > 0 } ?: return listed
        val weightFactor = (weightKg ?: REFERENCE_WEIGHT_KG) / REFERENCE_WEIGHT_KG
        return (listed * durationSeconds.toDouble() / estimated * weightFactor).roundToInt()
    }

    private const val REFERENCE_WEIGHT_KG = 70.0

    /** The sets in the order they are played: each circuit's sets, once per round. */
    private fun playedSets(workout: WorkoutWithRelations, withRests: Boolean = false): List<ExerciseSet> =
        workout.circuits.flatMap { circuit -> List(circuit.repetitions) { circuit.sets }.flatten() }
            .filter { withRests || it.type != SetType.REST }
}
