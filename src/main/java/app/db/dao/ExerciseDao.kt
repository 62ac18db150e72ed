package app.db.dao

import app.workout.entity.BodyPartEntity
import app.workout.entity.ExerciseBodyPartCrossRef
import app.workout.entity.ExerciseEntity
import app.workout.entity.ExerciseMuscleCrossRef
import app.workout.entity.ExerciseToolCrossRef
import app.workout.entity.MuscleEntity
import app.workout.entity.ToolEntity

/**
 * Binds the shared insert, update and delete to ExerciseEntity rows, and reads exercises with
 * their body parts, muscles and tools through the three join tables.
 */
interface ExerciseDao : BaseDao<ExerciseEntity> {
    suspend fun insertExercises(vararg exercises: ExerciseEntity)

    suspend fun insertExerciseBodyParts(vararg entries: ExerciseBodyPartCrossRef)

    suspend fun insertExerciseMuscles(vararg entries: ExerciseMuscleCrossRef)

    suspend fun insertExerciseToolJoins(vararg entries: ExerciseToolCrossRef)

    suspend fun getAllExercises(): List<ExerciseEntity>

    /**
     * A null or empty searchTerm matches every name; only exercises with a level in levelIds and
     * at least one body part in bodyPartIds are returned.
     */
    suspend fun filterExercises(
        searchTerm: String?,
        bodyPartIds: List<String>,
        levelIds: List<String>,
    ): List<ExerciseEntity>

    suspend fun getExerciseById(exerciseId: String): ExerciseEntity

    suspend fun getBodyPartsForExercise(exerciseId: String): List<BodyPartEntity>

    suspend fun getMusclesForExercise(exerciseId: String): List<MuscleEntity>

    suspend fun getToolsForExercise(exerciseId: String): List<ToolEntity>
}
