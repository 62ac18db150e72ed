package app.workout

import app.workout.entity.SetType
import app.workout2.ExerciseSet
import app.workout2.Workout
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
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
}
