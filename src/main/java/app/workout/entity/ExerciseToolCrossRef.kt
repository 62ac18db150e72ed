package app.workout.entity

import androidx.room.Entity

/**
 * Links one exercise id to one tool id in exercise_tool_join.
 */
@Entity(tableName = "exercise_tool_join", primaryKeys = ["exerciseId", "toolId"])
data class ExerciseToolCrossRef(
    @JvmField val exerciseId: String,
    @JvmField val toolId: String
)
