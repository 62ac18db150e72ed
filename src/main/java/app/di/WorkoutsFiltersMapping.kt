package app.di

import app.workout.entity.WorkoutFocus
import app.workouts.filters.WorkoutsSelectedFilters
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel

/** The focus values whose flags are set. */
fun WorkoutsSelectedFilters.Focus.toDomainFocusSet(): Set<WorkoutFocus> = listOfNotNull(
    WorkoutFocus.FULL_BODY.takeIf { fullBody },
    WorkoutFocus.LOWER_BODY.takeIf { lowerBody },
    WorkoutFocus.UPPER_BODY.takeIf { upperBody },
    WorkoutFocus.CORE.takeIf { core },
    WorkoutFocus.CARDIO.takeIf { cardio },
).toSet()

/** The difficulty levels whose flags are set. */
fun WorkoutsSelectedFilters.Level.toDomainLevelSet(): Set<DifficultyLevel> = listOfNotNull(
    DifficultyLevel.BEGINNER.takeIf { beginner },
    DifficultyLevel.NOVICE.takeIf { novice },
    DifficultyLevel.INTERMEDIATE.takeIf { intermediate },
    DifficultyLevel.ADVANCED.takeIf { advanced },
    DifficultyLevel.MASTER.takeIf { master },
).toSet()
