/*
 * Declares the app's Room database as the single access point to its persistence layer. Callers
 * hold one database instance and reach each group of tables through the accessor for its DAO; they
 * never build DAOs themselves. The class keeps no state of its own beyond what RoomDatabase
 * provides, so all reads and writes go through the DAOs it returns.
 */
package com.dormevan.thirtydayfitness.db

import androidx.room.RoomDatabase
import app.db.dao.BodyPartDao
import app.db.dao.ChallengeDao
import app.db.dao.CircuitDao
import app.db.dao.CompletedWorkoutDao
import app.db.dao.DayMealPlanDao
import app.db.dao.DietDao
import app.db.dao.ExerciseDao
import app.db.dao.FocusImageDao
import app.db.dao.FoodCategoryDao
import app.db.dao.FoodItemDao
import app.db.dao.GoalDao
import app.db.dao.IngredientDao
import app.db.dao.MuscleDao
import app.db.dao.NotificationDao
import app.db.dao.PlanScheduledPastWorkoutDao
import app.db.dao.RecipeDao
import app.db.dao.ShownNotificationDao
import app.db.dao.SoundDao
import app.db.dao.StartedChallengeStateDao
import app.db.dao.ToolDao
import app.db.dao.UnitDao
import app.db.dao.UserInfoDao
import app.db.dao.WorkoutDao

/**
 * Room database exposing one DAO per feature area; Room generates the implementation of each
 * abstract accessor.
 */
abstract class TDFDatabase : RoomDatabase() {
    /**
     * Accessors take no arguments and are listed alphabetically by DAO name. Adding a DAO needs
     * only another abstract accessor of the same form placed in that order.
     */
    abstract fun bodyPartDao(): BodyPartDao

    abstract fun challengeDao(): ChallengeDao

    abstract fun circuitDao(): CircuitDao

    abstract fun completedWorkoutDao(): CompletedWorkoutDao

    abstract fun dayMealPlanDao(): DayMealPlanDao

    abstract fun dietDao(): DietDao

    abstract fun exerciseDao(): ExerciseDao

    abstract fun focusImageDao(): FocusImageDao

    abstract fun foodCategoryDao(): FoodCategoryDao

    abstract fun foodItemDao(): FoodItemDao

    abstract fun goalDao(): GoalDao

    abstract fun ingredientDao(): IngredientDao

    abstract fun muscleDao(): MuscleDao

    abstract fun notificationDao(): NotificationDao

    abstract fun planScheduledPastWorkoutDao(): PlanScheduledPastWorkoutDao

    abstract fun recipeDao(): RecipeDao

    abstract fun shownNotificationDao(): ShownNotificationDao

    abstract fun soundDao(): SoundDao

    abstract fun startedChallengeStateDao(): StartedChallengeStateDao

    abstract fun toolDao(): ToolDao

    abstract fun unitDao(): UnitDao

    abstract fun userInfoDao(): UserInfoDao

    abstract fun workoutDao(): WorkoutDao
}
