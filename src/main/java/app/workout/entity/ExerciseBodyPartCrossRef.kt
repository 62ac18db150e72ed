package app.workout.entity

import androidx.room.Entity

/**
 * Links one exercise id to one body part id in exercise_body_part_join.
 */
@Entity(tableName = "exercise_body_part_join", primaryKeys = ["exerciseId", "bodyPartId"])
data class ExerciseBodyPartCrossRef(
    @JvmField val exerciseId: String,
    @JvmField val bodyPartId: String
)
