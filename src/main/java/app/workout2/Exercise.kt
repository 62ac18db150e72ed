/*
 * Describes one exercise in one language with its text, difficulty, alternation type and media
 * references held as strings.
 */
package app.workout2

import app.workout.entity.ExerciseFocusType
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel

/**
 * The three alternative fields are nullable, so any of the easier, same-level or harder
 * alternatives may be absent.
 */
data class Exercise(
    val id: String,
    val language: String,
    val name: String,
    val description: List<String>,
    val focus: String,
    val level: DifficultyLevel,
    val alternationType: ExerciseFocusType,
    val alternativeEasier: String?,
    val alternativeSame: String?,
    val alternativeHarder: String?,
    val largePreview: String,
    val smallPreview: String,
    val video: String,
    val sound: String
)
