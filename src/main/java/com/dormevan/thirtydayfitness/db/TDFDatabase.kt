package com.dormevan.thirtydayfitness.db

import androidx.room.RoomDatabase
import app.db.dao.BodyPartDao
import app.db.dao.ChallengeDao
import app.db.dao.ChallengeTagDao
import app.db.dao.ExerciseDao
import app.db.dao.ExerciseLogDao
import app.db.dao.ExerciseVideoDao
import app.db.dao.GoalDao
import app.db.dao.MealDao
import app.db.dao.MealPlanDao
import app.db.dao.MealPlanEntityDao
import app.db.dao.NotificationDao
import app.db.dao.PlanDayDao
import app.db.dao.PlanDayEntityDao
import app.db.dao.ProgramDao
import app.db.dao.ProgressDao
import app.db.dao.RecipeAlternativeDao
import app.db.dao.RecipeDao
import app.db.dao.ScheduledWorkoutDao
import app.db.dao.ScheduledWorkoutDao2
import app.db.dao.SettingsDao
import app.db.dao.WorkoutDao
import app.db.dao.WorkoutSessionDao
import app.db.dao.WorkoutStateDao

/**
 * Room database exposing one DAO per feature area; Room generates the implementation of each
 * abstract accessor. Two scheduled-workout DAOs exist side by side, so check which one a caller
 * uses before changing either.
 */
abstract class TDFDatabase : RoomDatabase() {
    abstract fun mealDao(): MealDao

    abstract fun exerciseLogDao(): ExerciseLogDao

    abstract fun goalDao(): GoalDao

    abstract fun notificationDao(): NotificationDao

    abstract fun planDayEntityDao(): PlanDayEntityDao

    abstract fun scheduledWorkoutDao(): ScheduledWorkoutDao

    abstract fun exerciseVideoDao(): ExerciseVideoDao

    abstract fun workoutSessionDao(): WorkoutSessionDao

    abstract fun recipeDao(): RecipeDao

    abstract fun scheduledWorkoutDao2(): ScheduledWorkoutDao2

    abstract fun programDao(): ProgramDao

    abstract fun workoutStateDao(): WorkoutStateDao

    abstract fun settingsDao(): SettingsDao

    abstract fun bodyPartDao(): BodyPartDao

    abstract fun challengeDao(): ChallengeDao

    abstract fun workoutDao(): WorkoutDao

    abstract fun mealPlanDao(): MealPlanDao

    abstract fun challengeTagDao(): ChallengeTagDao

    abstract fun exerciseDao(): ExerciseDao

    abstract fun progressDao(): ProgressDao

    abstract fun mealPlanEntityDao(): MealPlanEntityDao

    abstract fun planDayDao(): PlanDayDao

    abstract fun recipeAlternativeDao(): RecipeAlternativeDao
}
