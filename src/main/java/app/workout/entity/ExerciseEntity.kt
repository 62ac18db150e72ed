package app.workout.entity

import androidx.room.Entity
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel

/**
 * One exercise of exercise_table. The alternative* columns hold the ids of easier, equal and
 * harder exercises and may be null; the rest are required. Every parameter has a default, so the
 * DAO can also build it empty and fill the fields.
 */
@Entity(tableName = "exercise_table", primaryKeys = ["id"])
data class ExerciseEntity(
    @JvmField var id: String = "",
    @JvmField var language: String = "en",
    @JvmField var name: String = "",
    @JvmField var description: List<String> = emptyList(),
    @JvmField var focus: String = "",
    @JvmField var level: DifficultyLevel = DifficultyLevel.BEGINNER,
    @JvmField var alternationType: ExerciseFocusType = ExerciseFocusType.NONE,
    @JvmField var alternativeEasier: String? = null,
    @JvmField var alternativeSame: String? = null,
    @JvmField var alternativeHarder: String? = null,
    @JvmField var largePreview: String = "",
    @JvmField var smallPreview: String = "",
    @JvmField var video: String = "",
    @JvmField var sound: String = "",
)
