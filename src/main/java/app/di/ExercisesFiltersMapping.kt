package app.di

import app.exercises.filter.ExerciseFilters
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel

/** The difficulty levels whose flags are set. */
fun ExerciseFilters.Level.toDomainDifficultySet(): Set<DifficultyLevel> = listOfNotNull(
    DifficultyLevel.BEGINNER.takeIf { beginner },
    DifficultyLevel.NOVICE.takeIf { novice },
    DifficultyLevel.INTERMEDIATE.takeIf { intermediate },
    DifficultyLevel.ADVANCED.takeIf { advanced },
    DifficultyLevel.MASTER.takeIf { master },
).toSet()
