package app.workout.entity

import androidx.room.Entity

/**
 * Links one exercise id to one muscle id in exercise_muscle_join.
 */
@Entity(tableName = "exercise_muscle_join", primaryKeys = ["exerciseId", "muscleId"])
data class ExerciseMuscleCrossRef(
    @JvmField val exerciseId: String,
    @JvmField val muscleId: String
)
