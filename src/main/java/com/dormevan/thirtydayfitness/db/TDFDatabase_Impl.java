/*
 * Connects the app's Room database to SQLite. It declares 36 app tables plus Room's own
 * bookkeeping table, checks an existing file against that layout, deletes every row on request,
 * and hands out one cached DAO per data area. Room's open helper drives the delegate built in
 * createOpenHelper: createAllTables for a new file, onPreMigrate, onValidateSchema and
 * onPostMigrate around an upgrade, and onOpen once the file is usable. onOpen stores the opened
 * database in mDatabase and starts the invalidation tracker, whose table list must name the same
 * tables that createAllTables, dropAllTables, clearAllTables and onValidateSchema cover. Each DAO
 * getter builds its implementation around this object on first use and reuses it after that.
 */
package com.dormevan.thirtydayfitness.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.BodyPartDao;
import app.db.dao.BodyPartDaoImpl;
import app.db.dao.ChallengeDao;
import app.db.dao.ChallengeDaoImpl;
import app.db.dao.CircuitDao;
import app.db.dao.CircuitDaoImpl;
import app.db.dao.CompletedWorkoutDao;
import app.db.dao.CompletedWorkoutDaoImpl;
import app.db.dao.DayMealPlanDao;
import app.db.dao.DayMealPlanDaoImpl;
import app.db.dao.DietDao;
import app.db.dao.DietDaoImpl;
import app.db.dao.ExerciseDao;
import app.db.dao.ExerciseDaoImpl;
import app.db.dao.FocusImageDao;
import app.db.dao.FocusImageDaoImpl;
import app.db.dao.FoodCategoryDao;
import app.db.dao.FoodCategoryDaoImpl;
import app.db.dao.FoodItemDao;
import app.db.dao.FoodItemDaoImpl;
import app.db.dao.GoalDao;
import app.db.dao.GoalDaoImpl;
import app.db.dao.IngredientDao;
import app.db.dao.IngredientDaoImpl;
import app.db.dao.MuscleDao;
import app.db.dao.MuscleDaoImpl;
import app.db.dao.NotificationDao;
import app.db.dao.NotificationDaoImpl;
import app.db.dao.PlanScheduledPastWorkoutDao;
import app.db.dao.PlanScheduledPastWorkoutDaoImpl;
import app.db.dao.RecipeDao;
import app.db.dao.RecipeDaoImpl;
import app.db.dao.ShownNotificationDao;
import app.db.dao.ShownNotificationDaoImpl;
import app.db.dao.SoundDao;
import app.db.dao.SoundDaoImpl;
import app.db.dao.StartedChallengeStateDao;
import app.db.dao.StartedChallengeStateDaoImpl;
import app.db.dao.ToolDao;
import app.db.dao.ToolDaoImpl;
import app.db.dao.UnitDao;
import app.db.dao.UnitDaoImpl;
import app.db.dao.UserInfoDao;
import app.db.dao.UserInfoDaoImpl;
import app.db.dao.WorkoutDao;
import app.db.dao.WorkoutDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Concrete database that implements the abstract DAO accessors and Room hooks of TDFDatabase.
 * Every DAO implementation below receives this instance in its constructor, so code that holds a
 * DAO reaches the tables through this object.
 */
public final class TDFDatabase_Impl extends TDFDatabase {
    /**
     * Cache slots for the DAOs, one per accessor below. A null slot means that DAO has not been
     * requested yet on this instance. The fields are volatile so that the unlocked null check in
     * each getter sees an instance another thread finished building under the lock, and never a
     * half-built one.
     */
    public volatile FoodCategoryDao foodCategoryDao;
    public volatile BodyPartDao bodyPartDao;
    public volatile ToolDao toolDao;
    public volatile ShownNotificationDao shownNotificationDao;
    public volatile UnitDao unitDao;
    public volatile UserInfoDao userInfoDao;
    public volatile WorkoutDao workoutDao;
    public volatile GoalDao goalDao;
    public volatile FocusImageDao focusImageDao;
    public volatile SoundDao soundDao;
    public volatile ChallengeDao challengeDao;
    public volatile CircuitDao circuitDao;
    public volatile ExerciseDao exerciseDao;
    public volatile StartedChallengeStateDao startedChallengeStateDao;
    public volatile RecipeDao recipeDao;
    public volatile CompletedWorkoutDao completedWorkoutDao;
    public volatile DayMealPlanDao dayMealPlanDao;
    public volatile DietDao dietDao;
    public volatile IngredientDao ingredientDao;
    public volatile MuscleDao muscleDao;
    public volatile NotificationDao notificationDao;
    public volatile PlanScheduledPastWorkoutDao planScheduledPastWorkoutDao;
    /**
     * The declaration order of these slots has no effect; each getter reads and writes only the
     * slot whose name matches its own.
     */
    public volatile FoodItemDao foodItemDao;

    /**
     * Tells Room which tables to watch for writes, so that observers of those tables can be told
     * to re-query.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views are declared. The name list holds
        // the same 36 tables, in the same order, as createAllTables. A table that is created but
        // left out of this list would still store data, but writes to it would not reach any
        // observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "sound_table", "body_part_table", "muscle_table", "tool_table", "exercise_table", "exercise_body_part_join", "exercise_muscle_join", "exercise_tool_join", "circuit_table", "goal_table", "set_table", "focus_image_table", "workout_table", "plan_scheduled_past_workout_table", "challenge_table", "workout_favorites_table", "workout_circuit_join", "workout_goal_join", "started_challenge_state_table", "completed_workout_info_table", "user_info_table", "food_category_table", "food_item_table", "food_item_food_category_join", "diet_table", "diet_blacklisted_food_category_join", "unit_table", "ingredient_table", "recipe_table", "recipe_ingredient_table", "recipe_meals_join", "recipe_alternative_recipe_join", "recipe_hidden_food_categories_join", "day_meal_plan_table", "notification_table", "shown_notification_table");
    }

    /**
     * Empties every app table while keeping the schema, Room's bookkeeping row and the open file.
     * Because of the thread check below, it must be called off the main thread.
     */
    @Override
    public void clearAllTables() {
        // Throws if the call comes from the main thread, because the deletes, the checkpoint and
        // the VACUUM below are blocking disk work.
        super.assertNotMainThread();
        // Takes the writable connection once; every statement below, including the cleanup in
        // finally, runs on this same handle.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction. If any statement throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back, so the tables are either all emptied or
            // all left unchanged.
            super.beginTransaction();
            // None of the CREATE statements declares REFERENCES, so the order of these deletes is
            // not bound by links between tables; it simply follows the table list used everywhere
            // else. A table added to the schema also needs a line here, or its rows survive a
            // clear.
            _db.execSQL("DELETE FROM `sound_table`");
            _db.execSQL("DELETE FROM `body_part_table`");
            _db.execSQL("DELETE FROM `muscle_table`");
            _db.execSQL("DELETE FROM `tool_table`");
            _db.execSQL("DELETE FROM `exercise_table`");
            _db.execSQL("DELETE FROM `exercise_body_part_join`");
            _db.execSQL("DELETE FROM `exercise_muscle_join`");
            _db.execSQL("DELETE FROM `exercise_tool_join`");
            _db.execSQL("DELETE FROM `circuit_table`");
            _db.execSQL("DELETE FROM `goal_table`");
            _db.execSQL("DELETE FROM `set_table`");
            _db.execSQL("DELETE FROM `focus_image_table`");
            _db.execSQL("DELETE FROM `workout_table`");
            _db.execSQL("DELETE FROM `plan_scheduled_past_workout_table`");
            _db.execSQL("DELETE FROM `challenge_table`");
            _db.execSQL("DELETE FROM `workout_favorites_table`");
            _db.execSQL("DELETE FROM `workout_circuit_join`");
            _db.execSQL("DELETE FROM `workout_goal_join`");
            _db.execSQL("DELETE FROM `started_challenge_state_table`");
            _db.execSQL("DELETE FROM `completed_workout_info_table`");
            _db.execSQL("DELETE FROM `user_info_table`");
            _db.execSQL("DELETE FROM `food_category_table`");
            _db.execSQL("DELETE FROM `food_item_table`");
            _db.execSQL("DELETE FROM `food_item_food_category_join`");
            _db.execSQL("DELETE FROM `diet_table`");
            _db.execSQL("DELETE FROM `diet_blacklisted_food_category_join`");
            _db.execSQL("DELETE FROM `unit_table`");
            _db.execSQL("DELETE FROM `ingredient_table`");
            _db.execSQL("DELETE FROM `recipe_table`");
            _db.execSQL("DELETE FROM `recipe_ingredient_table`");
            _db.execSQL("DELETE FROM `recipe_meals_join`");
            _db.execSQL("DELETE FROM `recipe_alternative_recipe_join`");
            _db.execSQL("DELETE FROM `recipe_hidden_food_categories_join`");
            _db.execSQL("DELETE FROM `day_meal_plan_table`");
            _db.execSQL("DELETE FROM `notification_table`");
            _db.execSQL("DELETE FROM `shown_notification_table`");
            // This marks the transaction for commit only after all 36 deletes have succeeded.
            super.setTransactionSuccessful();
        } finally {
            // This runs on both success and failure: it commits or rolls back, and lets the
            // tracker learn of the changed tables.
            super.endTransaction();
            // A FULL write-ahead-log checkpoint copies logged pages back into the main file before
            // VACUUM. The returned cursor is closed at once because only the side effect is
            // wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller already had an outer
            // transaction open, endTransaction above only closed the nested level and
            // inTransaction stays true, so the shrink is skipped instead of failing.
            if (!_db.inTransaction()) {
                // This rebuilds the file so that space freed by the deletes is released. It also
                // runs after a failed clear, because it sits in the finally block.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Builds the SQLite open helper that Room uses for every connection. It wires the schema
     * delegate below to the configured helper factory, the context and the file name.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 22 is the schema version. Room's open helper compares it with the version stored in
        // the file to choose between creating the file, running migrations or just opening it. The
        // two hash strings after the delegate are the identity hashes the helper checks against
        // room_master_table; the first must equal the value inserted in createAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(22) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // This runs only when the file has no schema yet. IF NOT EXISTS keeps each
                // statement harmless if a table is already present. Every column and key here must
                // match the TableInfo built for the same table in onValidateSchema, or a later
                // open will fail validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sound_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `text` TEXT NOT NULL, `audioType` TEXT NOT NULL, `audio` TEXT NOT NULL, `value` INTEGER NOT NULL, `alternationType` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `body_part_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `muscle_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `tool_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The three alternative* columns are the only nullable ones in this table, which
                // matches the false notNull flags given to them in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `exercise_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `focus` TEXT NOT NULL, `level` TEXT NOT NULL, `alternationType` TEXT NOT NULL, `alternativeEasier` TEXT, `alternativeSame` TEXT, `alternativeHarder` TEXT, `largePreview` TEXT NOT NULL, `smallPreview` TEXT NOT NULL, `video` TEXT NOT NULL, `sound` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The composite key allows each exercise and body part pair only once; inserting
                // the same pair again conflicts on the primary key. The muscle and tool join
                // tables below follow the same pattern.
                db.execSQL("CREATE TABLE IF NOT EXISTS `exercise_body_part_join` (`exerciseId` TEXT NOT NULL, `bodyPartId` TEXT NOT NULL, PRIMARY KEY(`exerciseId`, `bodyPartId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `exercise_muscle_join` (`exerciseId` TEXT NOT NULL, `muscleId` TEXT NOT NULL, PRIMARY KEY(`exerciseId`, `muscleId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `exercise_tool_join` (`exerciseId` TEXT NOT NULL, `toolId` TEXT NOT NULL, PRIMARY KEY(`exerciseId`, `toolId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `circuit_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `goal_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by circuit and position, so a circuit holds at most one set at each order
                // value; for example (c1, 0) and (c1, 1) can coexist, but a second (c1, 1)
                // conflicts. `order` is backquoted because it is an SQL keyword.
                db.execSQL("CREATE TABLE IF NOT EXISTS `set_table` (`circuitId` TEXT NOT NULL, `order` INTEGER NOT NULL, `type` TEXT NOT NULL, `repetitions` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `exerciseId` TEXT, PRIMARY KEY(`circuitId`, `order`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `focus_image_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `focus` TEXT NOT NULL, `gender` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `workout_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, `info` TEXT NOT NULL, `calories` INTEGER NOT NULL, `description` TEXT NOT NULL, `duration` INTEGER NOT NULL, `focus` TEXT NOT NULL, `isSample` INTEGER NOT NULL, `measurable` INTEGER NOT NULL, `level` TEXT NOT NULL, `timeCapped` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // completionDate and the three replaced*Exercises columns may be NULL; every other
                // column is required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `plan_scheduled_past_workout_table` (`id` TEXT NOT NULL, `workoutId` TEXT NOT NULL, `warmupId` TEXT NOT NULL, `cooldownId` TEXT NOT NULL, `weekNumber` INTEGER NOT NULL, `day` INTEGER NOT NULL, `completionDate` INTEGER, `replacedWarmupExercises` TEXT, `replacedWorkoutExercises` TEXT, `replacedCooldownExercises` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `challenge_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `gender` TEXT NOT NULL, `focuses` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `workout_favorites_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The key is (workout, circuit), so a circuit appears at most once per workout,
                // and its repeat count lives in the repetitions column instead of in extra rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `workout_circuit_join` (`workout` TEXT NOT NULL, `circuit` TEXT NOT NULL, `repetitions` INTEGER NOT NULL, PRIMARY KEY(`workout`, `circuit`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `workout_goal_join` (`workout` TEXT NOT NULL, `goal` TEXT NOT NULL, PRIMARY KEY(`workout`, `goal`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `started_challenge_state_table` (`challengeId` TEXT NOT NULL, `level` INTEGER NOT NULL, `daysCompleted` INTEGER NOT NULL, `lastCompletedDayDate` INTEGER, `currentConsecutiveDays` INTEGER NOT NULL, PRIMARY KEY(`challengeId`))");
                // The key pairs workoutId with date, so the same workout can be stored again with
                // a different date, but two rows with an identical workoutId and date conflict.
                db.execSQL("CREATE TABLE IF NOT EXISTS `completed_workout_info_table` (`workoutId` TEXT NOT NULL, `warmupId` TEXT, `cooldownId` TEXT, `workoutSource` TEXT NOT NULL, `skippedWarmup` INTEGER NOT NULL, `skippedCooldown` INTEGER NOT NULL, `workoutDuration` INTEGER NOT NULL, `warmupDuration` INTEGER NOT NULL, `cooldownDuration` INTEGER NOT NULL, `wasCompletedFromLive` INTEGER NOT NULL, `repetitions` INTEGER NOT NULL, `calories` INTEGER NOT NULL, `date` INTEGER NOT NULL, `userFitnessLevel` TEXT NOT NULL, `challengeId` TEXT, `challengeLevel` INTEGER, `challengeDay` INTEGER, `planWeekNumber` INTEGER, `planScheduledWorkoutId` TEXT, `replacedWarmupExercises` TEXT, `replacedWorkoutExercises` TEXT, `replacedCooldownExercises` TEXT, PRIMARY KEY(`workoutId`, `date`))");
                // The key column id is declared last. Column order does not matter to validation,
                // because onValidateSchema looks columns up by name.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_info_table` (`name` TEXT NOT NULL, `fitnessLevel` TEXT NOT NULL, `totalLevelWorkoutTime` INTEGER NOT NULL, `birthDate` INTEGER NOT NULL, `height` REAL NOT NULL, `weight` REAL NOT NULL, `targetWeight` REAL NOT NULL, `gender` TEXT NOT NULL, `preferredWorkoutDaysOfWeek` TEXT NOT NULL, `dailyWorkoutTimeMinutes` INTEGER NOT NULL, `hasHitPaywall` INTEGER NOT NULL, `reviewPromptDisplayedCount` INTEGER NOT NULL, `sentToGooglePlayCount` INTEGER NOT NULL, `secondsInLiveWorkout` INTEGER NOT NULL, `skipWarmup` INTEGER NOT NULL, `skipCooldown` INTEGER NOT NULL, `motivation` TEXT, `email` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `food_category_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `isPresentInOnboarding` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `food_item_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `shoppingListCategoryId` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `food_item_food_category_join` (`foodItemId` TEXT NOT NULL, `foodCategoryId` TEXT NOT NULL, PRIMARY KEY(`foodItemId`, `foodCategoryId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `diet_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `shortDescription` TEXT NOT NULL, `longDescription` TEXT NOT NULL, `order` INTEGER NOT NULL, `isStandard` INTEGER NOT NULL, `image` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `diet_blacklisted_food_category_join` (`dietId` TEXT NOT NULL, `blacklistedFoodCategoryId` TEXT NOT NULL, PRIMARY KEY(`dietId`, `blacklistedFoodCategoryId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `unit_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ingredient_table` (`id` TEXT NOT NULL, `foodItemId` TEXT NOT NULL, `singularShoppingListDescription` TEXT NOT NULL, `pluralShoppingListDescription` TEXT NOT NULL, `unitId` TEXT, PRIMARY KEY(`id`))");
                // The servings_ prefix on the last two columns is part of their stored names, and
                // onValidateSchema checks them under those exact names.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recipe_table` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `smallPreview` TEXT NOT NULL, `largePreview` TEXT NOT NULL, `tags` TEXT NOT NULL, `activeTime` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL, `instructions` TEXT NOT NULL, `calories` REAL NOT NULL, `proteins` REAL NOT NULL, `carbs` TEXT NOT NULL, `fats` TEXT NOT NULL, `otherNutrients` TEXT NOT NULL, `vitamins` TEXT NOT NULL, `providerRecipeId` TEXT NOT NULL, `servings_description` TEXT NOT NULL, `servings_quantity` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recipe_ingredient_table` (`recipeId` TEXT NOT NULL, `ingredientId` TEXT NOT NULL, `description` TEXT NOT NULL, `quantity` REAL, PRIMARY KEY(`recipeId`, `ingredientId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recipe_meals_join` (`recipeId` TEXT NOT NULL, `mealId` TEXT NOT NULL, PRIMARY KEY(`recipeId`, `mealId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recipe_alternative_recipe_join` (`recipeId` TEXT NOT NULL, `alternativeRecipeId` TEXT NOT NULL, PRIMARY KEY(`recipeId`, `alternativeRecipeId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recipe_hidden_food_categories_join` (`recipeId` TEXT NOT NULL, `hiddenFoodCategoryId` TEXT NOT NULL, PRIMARY KEY(`recipeId`, `hiddenFoodCategoryId`))");
                // There is one row per distinct scheduledAt value. Each meal contributes a
                // nullable recipe id and a nullable completion value, so a slot can be left empty.
                db.execSQL("CREATE TABLE IF NOT EXISTS `day_meal_plan_table` (`scheduledAt` INTEGER NOT NULL, `breakfast_recipeId` TEXT, `breakfast_isCompleted` INTEGER, `lunch_recipeId` TEXT, `lunch_isCompleted` INTEGER, `snack_recipeId` TEXT, `snack_isCompleted` INTEGER, `dinner_recipeId` TEXT, `dinner_isCompleted` INTEGER, PRIMARY KEY(`scheduledAt`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `notification_table` (`identifier` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
                // The key (identifier, showDate) lets the same identifier be recorded once per
                // distinct showDate.
                db.execSQL("CREATE TABLE IF NOT EXISTS `shown_notification_table` (`identifier` TEXT NOT NULL, `type` TEXT NOT NULL, `showDate` INTEGER NOT NULL, PRIMARY KEY(`identifier`, `showDate`))");
                // Room's own bookkeeping table. It holds a single row with id 42, whose
                // identity_hash Room reads on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites any earlier row 42, so running this again leaves
                // exactly one stored hash.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2059aa192d7f93878ae7a88b516cdd3d')");
            }

            // Room calls this when it recreates the schema instead of migrating it. The list of
            // dropped tables must mirror createAllTables, or a stale table would remain next to
            // the new schema.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS lets the drop succeed on a file where some of these tables were never
                // created.
                db.execSQL("DROP TABLE IF EXISTS `sound_table`");
                db.execSQL("DROP TABLE IF EXISTS `body_part_table`");
                db.execSQL("DROP TABLE IF EXISTS `muscle_table`");
                db.execSQL("DROP TABLE IF EXISTS `tool_table`");
                db.execSQL("DROP TABLE IF EXISTS `exercise_table`");
                db.execSQL("DROP TABLE IF EXISTS `exercise_body_part_join`");
                db.execSQL("DROP TABLE IF EXISTS `exercise_muscle_join`");
                db.execSQL("DROP TABLE IF EXISTS `exercise_tool_join`");
                db.execSQL("DROP TABLE IF EXISTS `circuit_table`");
                db.execSQL("DROP TABLE IF EXISTS `goal_table`");
                db.execSQL("DROP TABLE IF EXISTS `set_table`");
                db.execSQL("DROP TABLE IF EXISTS `focus_image_table`");
                db.execSQL("DROP TABLE IF EXISTS `workout_table`");
                db.execSQL("DROP TABLE IF EXISTS `plan_scheduled_past_workout_table`");
                db.execSQL("DROP TABLE IF EXISTS `challenge_table`");
                db.execSQL("DROP TABLE IF EXISTS `workout_favorites_table`");
                db.execSQL("DROP TABLE IF EXISTS `workout_circuit_join`");
                db.execSQL("DROP TABLE IF EXISTS `workout_goal_join`");
                db.execSQL("DROP TABLE IF EXISTS `started_challenge_state_table`");
                db.execSQL("DROP TABLE IF EXISTS `completed_workout_info_table`");
                db.execSQL("DROP TABLE IF EXISTS `user_info_table`");
                db.execSQL("DROP TABLE IF EXISTS `food_category_table`");
                db.execSQL("DROP TABLE IF EXISTS `food_item_table`");
                db.execSQL("DROP TABLE IF EXISTS `food_item_food_category_join`");
                db.execSQL("DROP TABLE IF EXISTS `diet_table`");
                db.execSQL("DROP TABLE IF EXISTS `diet_blacklisted_food_category_join`");
                db.execSQL("DROP TABLE IF EXISTS `unit_table`");
                db.execSQL("DROP TABLE IF EXISTS `ingredient_table`");
                db.execSQL("DROP TABLE IF EXISTS `recipe_table`");
                db.execSQL("DROP TABLE IF EXISTS `recipe_ingredient_table`");
                db.execSQL("DROP TABLE IF EXISTS `recipe_meals_join`");
                db.execSQL("DROP TABLE IF EXISTS `recipe_alternative_recipe_join`");
                db.execSQL("DROP TABLE IF EXISTS `recipe_hidden_food_categories_join`");
                db.execSQL("DROP TABLE IF EXISTS `day_meal_plan_table`");
                db.execSQL("DROP TABLE IF EXISTS `notification_table`");
                db.execSQL("DROP TABLE IF EXISTS `shown_notification_table`");
                // After the drops, the registered callback list is walked. If the list is null,
                // the loop is skipped.
                List<RoomDatabase.Callback> callbacks = TDFDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Each entry only goes through a null check here: a null entry throws
                        // NullPointerException, and no method of the callback is called.
                        Objects.requireNonNull(TDFDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            // Room runs this right after createAllTables on a new file. The loop performs the same
            // null check per callback as dropAllTables and calls no callback method.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> callbacks = TDFDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(TDFDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The opened handle is stored first, so the database object and its DAOs work
                // against this connection from here on.
                TDFDatabase_Impl.this.mDatabase = db;
                // The invalidation tracker is attached to the open connection before any callback
                // runs, so writes made inside the callbacks below can already be tracked.
                TDFDatabase_Impl.this.internalInitInvalidationTracker(db);
                // The size is read once before the loop. Callbacks are then notified in the order
                // they were registered.
                List<RoomDatabase.Callback> callbacks = TDFDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        // This is the one hook in the delegate that really calls into the
                        // callbacks, handing each one the open database.
                        TDFDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Called before any migration step runs.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's full-text-search sync triggers, so that migration statements are
                // not slowed or blocked by them. Without full-text tables there is nothing for it
                // to remove.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares each table in the file against the layout this code expects, one table at a
            // time, in the same order as createAllTables. It returns at the first table that
            // differs, so later tables are not checked and the message names only that first
            // mismatch.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // For each column the arguments are name, SQL type, whether it is NOT NULL, its
                // position in the primary key (0 when it is not part of the key) and its default
                // value (null when none is expected). Every map is sized to its exact column
                // count, here 7.
                HashMap soundColumns = new HashMap(7);
                // Key position 1 marks id as the only primary-key column, matching PRIMARY
                // KEY(`id`) in createAllTables.
                soundColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                soundColumns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                soundColumns.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
                soundColumns.put("audioType", new TableInfo.Column("audioType", "TEXT", true, 0, null, 1));
                soundColumns.put("audio", new TableInfo.Column("audio", "TEXT", true, 0, null, 1));
                soundColumns.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
                soundColumns.put("alternationType", new TableInfo.Column("alternationType", "TEXT", true, 0, null, 1));
                // The two empty sets state that no foreign keys and no indices are expected. A
                // foreign key found in the file would therefore make the tables differ.
                TableInfo soundInfo = new TableInfo("sound_table", soundColumns, new HashSet(0), new HashSet(0));
                // This reads the actual columns and keys of the table from the open file, to
                // compare them with the expected layout.
                TableInfo soundExisting = TableInfo.read(db, "sound_table");
                // If they differ, validation fails. The message names the table and its entity
                // class and prints both layouts, and Room's open helper raises an error with it
                // instead of opening the database.
                if (!soundInfo.equals(soundExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "sound_table(com.dormevan.thirtydayfitness.db.entity.SoundEntity).\n Expected:\n" + soundInfo + "\n Found:\n" + soundExisting);
                }
                // Body parts, muscles and tools all share the same three required text columns,
                // keyed by id.
                HashMap bodyPartColumns = new HashMap(3);
                bodyPartColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                bodyPartColumns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                bodyPartColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                TableInfo bodyPartInfo = new TableInfo("body_part_table", bodyPartColumns, new HashSet(0), new HashSet(0));
                TableInfo bodyPartExisting = TableInfo.read(db, "body_part_table");
                if (!bodyPartInfo.equals(bodyPartExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "body_part_table(com.dormevan.thirtydayfitness.db.entity.BodyPartEntity).\n Expected:\n" + bodyPartInfo + "\n Found:\n" + bodyPartExisting);
                }
                HashMap muscleColumns = new HashMap(3);
                muscleColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                muscleColumns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                muscleColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                TableInfo muscleInfo = new TableInfo("muscle_table", muscleColumns, new HashSet(0), new HashSet(0));
                TableInfo muscleExisting = TableInfo.read(db, "muscle_table");
                if (!muscleInfo.equals(muscleExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "muscle_table(com.dormevan.thirtydayfitness.db.entity.MuscleEntity).\n Expected:\n" + muscleInfo + "\n Found:\n" + muscleExisting);
                }
                HashMap toolColumns = new HashMap(3);
                toolColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                toolColumns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                toolColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                TableInfo toolInfo = new TableInfo("tool_table", toolColumns, new HashSet(0), new HashSet(0));
                TableInfo toolExisting = TableInfo.read(db, "tool_table");
                if (!toolInfo.equals(toolExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "tool_table(com.dormevan.thirtydayfitness.db.entity.ToolEntity).\n Expected:\n" + toolInfo + "\n Found:\n" + toolExisting);
                }
                // Fourteen columns. Only alternativeEasier, alternativeSame and alternativeHarder
                // are nullable, as in the CREATE statement.
                HashMap exerciseColumns = new HashMap(14);
                exerciseColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                exerciseColumns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                exerciseColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                exerciseColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                exerciseColumns.put("focus", new TableInfo.Column("focus", "TEXT", true, 0, null, 1));
                exerciseColumns.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, 1));
                exerciseColumns.put("alternationType", new TableInfo.Column("alternationType", "TEXT", true, 0, null, 1));
                exerciseColumns.put("alternativeEasier", new TableInfo.Column("alternativeEasier", "TEXT", false, 0, null, 1));
                exerciseColumns.put("alternativeSame", new TableInfo.Column("alternativeSame", "TEXT", false, 0, null, 1));
                exerciseColumns.put("alternativeHarder", new TableInfo.Column("alternativeHarder", "TEXT", false, 0, null, 1));
                exerciseColumns.put("largePreview", new TableInfo.Column("largePreview", "TEXT", true, 0, null, 1));
                exerciseColumns.put("smallPreview", new TableInfo.Column("smallPreview", "TEXT", true, 0, null, 1));
                exerciseColumns.put("video", new TableInfo.Column("video", "TEXT", true, 0, null, 1));
                exerciseColumns.put("sound", new TableInfo.Column("sound", "TEXT", true, 0, null, 1));
                TableInfo exerciseInfo = new TableInfo("exercise_table", exerciseColumns, new HashSet(0), new HashSet(0));
                TableInfo exerciseExisting = TableInfo.read(db, "exercise_table");
                if (!exerciseInfo.equals(exerciseExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "exercise_table(com.dormevan.thirtydayfitness.db.entity.ExerciseEntity).\n Expected:\n" + exerciseInfo + "\n Found:\n" + exerciseExisting);
                }
                // Key positions 1 and 2 give the order of the composite key: exerciseId first,
                // then bodyPartId, as in PRIMARY KEY(`exerciseId`, `bodyPartId`). Putting the
                // positions the other way round would no longer match the file.
                HashMap exerciseBodyPartColumns = new HashMap(2);
                exerciseBodyPartColumns.put("exerciseId", new TableInfo.Column("exerciseId", "TEXT", true, 1, null, 1));
                exerciseBodyPartColumns.put("bodyPartId", new TableInfo.Column("bodyPartId", "TEXT", true, 2, null, 1));
                TableInfo exerciseBodyPartInfo = new TableInfo("exercise_body_part_join", exerciseBodyPartColumns, new HashSet(0), new HashSet(0));
                TableInfo exerciseBodyPartExisting = TableInfo.read(db, "exercise_body_part_join");
                if (!exerciseBodyPartInfo.equals(exerciseBodyPartExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "exercise_body_part_join(com.dormevan.thirtydayfitness.db.entity.ExerciseBodyPartCrossRef).\n Expected:\n" + exerciseBodyPartInfo + "\n Found:\n" + exerciseBodyPartExisting);
                }
                // The same two-part key shape as the body-part join, with muscleId in second
                // position.
                HashMap exerciseMuscleColumns = new HashMap(2);
                exerciseMuscleColumns.put("exerciseId", new TableInfo.Column("exerciseId", "TEXT", true, 1, null, 1));
                exerciseMuscleColumns.put("muscleId", new TableInfo.Column("muscleId", "TEXT", true, 2, null, 1));
                TableInfo exerciseMuscleInfo = new TableInfo("exercise_muscle_join", exerciseMuscleColumns, new HashSet(0), new HashSet(0));
                TableInfo exerciseMuscleExisting = TableInfo.read(db, "exercise_muscle_join");
                if (!exerciseMuscleInfo.equals(exerciseMuscleExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "exercise_muscle_join(com.dormevan.thirtydayfitness.db.entity.ExerciseMuscleCrossRef).\n Expected:\n" + exerciseMuscleInfo + "\n Found:\n" + exerciseMuscleExisting);
                }
                // The same two-part key shape again, with toolId in second position.
                HashMap exerciseToolColumns = new HashMap(2);
                exerciseToolColumns.put("exerciseId", new TableInfo.Column("exerciseId", "TEXT", true, 1, null, 1));
                exerciseToolColumns.put("toolId", new TableInfo.Column("toolId", "TEXT", true, 2, null, 1));
                TableInfo exerciseToolInfo = new TableInfo("exercise_tool_join", exerciseToolColumns, new HashSet(0), new HashSet(0));
                TableInfo exerciseToolExisting = TableInfo.read(db, "exercise_tool_join");
                if (!exerciseToolInfo.equals(exerciseToolExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "exercise_tool_join(com.dormevan.thirtydayfitness.db.entity.ExerciseToolCrossRef).\n Expected:\n" + exerciseToolInfo + "\n Found:\n" + exerciseToolExisting);
                }
                // Circuits and goals below keep the three-column id, language and name shape.
                HashMap circuitColumns = new HashMap(3);
                circuitColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                circuitColumns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                circuitColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                TableInfo circuitInfo = new TableInfo("circuit_table", circuitColumns, new HashSet(0), new HashSet(0));
                TableInfo circuitExisting = TableInfo.read(db, "circuit_table");
                if (!circuitInfo.equals(circuitExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "circuit_table(com.dormevan.thirtydayfitness.db.entity.CircuitEntity).\n Expected:\n" + circuitInfo + "\n Found:\n" + circuitExisting);
                }
                HashMap goalColumns = new HashMap(3);
                goalColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                goalColumns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                goalColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                TableInfo goalInfo = new TableInfo("goal_table", goalColumns, new HashSet(0), new HashSet(0));
                TableInfo goalExisting = TableInfo.read(db, "goal_table");
                if (!goalInfo.equals(goalExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "goal_table(com.dormevan.thirtydayfitness.db.entity.GoalEntity).\n Expected:\n" + goalInfo + "\n Found:\n" + goalExisting);
                }
                // circuitId at position 1 and order at position 2 reproduce PRIMARY
                // KEY(`circuitId`, `order`). exerciseId is the only nullable column in this table.
                HashMap setColumns = new HashMap(6);
                setColumns.put("circuitId", new TableInfo.Column("circuitId", "TEXT", true, 1, null, 1));
                setColumns.put("order", new TableInfo.Column("order", "INTEGER", true, 2, null, 1));
                setColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                setColumns.put("repetitions", new TableInfo.Column("repetitions", "INTEGER", true, 0, null, 1));
                setColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                setColumns.put("exerciseId", new TableInfo.Column("exerciseId", "TEXT", false, 0, null, 1));
                TableInfo setInfo = new TableInfo("set_table", setColumns, new HashSet(0), new HashSet(0));
                TableInfo setExisting = TableInfo.read(db, "set_table");
                if (!setInfo.equals(setExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "set_table(com.dormevan.thirtydayfitness.db.entity.SetEntity).\n Expected:\n" + setInfo + "\n Found:\n" + setExisting);
                }
                // Five required text columns, keyed by id.
                HashMap focusImageColumns = new HashMap(5);
                focusImageColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                focusImageColumns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                focusImageColumns.put("focus", new TableInfo.Column("focus", "TEXT", true, 0, null, 1));
                focusImageColumns.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, 1));
                focusImageColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                TableInfo focusImageInfo = new TableInfo("focus_image_table", focusImageColumns, new HashSet(0), new HashSet(0));
                TableInfo focusImageExisting = TableInfo.read(db, "focus_image_table");
                if (!focusImageInfo.equals(focusImageExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "focus_image_table(com.dormevan.thirtydayfitness.db.entity.FocusImageEntity).\n Expected:\n" + focusImageInfo + "\n Found:\n" + focusImageExisting);
                }
                // Thirteen required columns. INTEGER is expected for calories, duration, isSample,
                // measurable and timeCapped, and TEXT for the rest.
                HashMap workoutColumns = new HashMap(13);
                workoutColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                workoutColumns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                workoutColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                workoutColumns.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, 1));
                workoutColumns.put("calories", new TableInfo.Column("calories", "INTEGER", true, 0, null, 1));
                workoutColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                workoutColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                workoutColumns.put("focus", new TableInfo.Column("focus", "TEXT", true, 0, null, 1));
                workoutColumns.put("isSample", new TableInfo.Column("isSample", "INTEGER", true, 0, null, 1));
                workoutColumns.put("measurable", new TableInfo.Column("measurable", "INTEGER", true, 0, null, 1));
                workoutColumns.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, 1));
                workoutColumns.put("timeCapped", new TableInfo.Column("timeCapped", "INTEGER", true, 0, null, 1));
                workoutColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                TableInfo workoutInfo = new TableInfo("workout_table", workoutColumns, new HashSet(0), new HashSet(0));
                TableInfo workoutExisting = TableInfo.read(db, "workout_table");
                if (!workoutInfo.equals(workoutExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "workout_table(com.dormevan.thirtydayfitness.db.entity.WorkoutEntity).\n Expected:\n" + workoutInfo + "\n Found:\n" + workoutExisting);
                }
                // Four of the ten columns are nullable: completionDate and the three
                // replaced*Exercises texts. The NOT NULL flags must match the file exactly, or
                // validation fails.
                HashMap planScheduledPastWorkoutColumns = new HashMap(10);
                planScheduledPastWorkoutColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                planScheduledPastWorkoutColumns.put("workoutId", new TableInfo.Column("workoutId", "TEXT", true, 0, null, 1));
                planScheduledPastWorkoutColumns.put("warmupId", new TableInfo.Column("warmupId", "TEXT", true, 0, null, 1));
                planScheduledPastWorkoutColumns.put("cooldownId", new TableInfo.Column("cooldownId", "TEXT", true, 0, null, 1));
                planScheduledPastWorkoutColumns.put("weekNumber", new TableInfo.Column("weekNumber", "INTEGER", true, 0, null, 1));
                planScheduledPastWorkoutColumns.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
                planScheduledPastWorkoutColumns.put("completionDate", new TableInfo.Column("completionDate", "INTEGER", false, 0, null, 1));
                planScheduledPastWorkoutColumns.put("replacedWarmupExercises", new TableInfo.Column("replacedWarmupExercises", "TEXT", false, 0, null, 1));
                planScheduledPastWorkoutColumns.put("replacedWorkoutExercises", new TableInfo.Column("replacedWorkoutExercises", "TEXT", false, 0, null, 1));
                planScheduledPastWorkoutColumns.put("replacedCooldownExercises", new TableInfo.Column("replacedCooldownExercises", "TEXT", false, 0, null, 1));
                TableInfo planScheduledPastWorkoutInfo = new TableInfo("plan_scheduled_past_workout_table", planScheduledPastWorkoutColumns, new HashSet(0), new HashSet(0));
                TableInfo planScheduledPastWorkoutExisting = TableInfo.read(db, "plan_scheduled_past_workout_table");
                if (!planScheduledPastWorkoutInfo.equals(planScheduledPastWorkoutExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "plan_scheduled_past_workout_table(com.dormevan.thirtydayfitness.db.entity.PlanScheduledPastWorkoutEntity).\n Expected:\n" + planScheduledPastWorkoutInfo + "\n Found:\n" + planScheduledPastWorkoutExisting);
                }
                // Seven required columns, with focuses stored as one TEXT value.
                HashMap challengeColumns = new HashMap(7);
                challengeColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                challengeColumns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                challengeColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                challengeColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                challengeColumns.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                challengeColumns.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, 1));
                challengeColumns.put("focuses", new TableInfo.Column("focuses", "TEXT", true, 0, null, 1));
                TableInfo challengeInfo = new TableInfo("challenge_table", challengeColumns, new HashSet(0), new HashSet(0));
                TableInfo challengeExisting = TableInfo.read(db, "challenge_table");
                if (!challengeInfo.equals(challengeExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "challenge_table(com.dormevan.thirtydayfitness.db.entity.ChallengeEntity).\n Expected:\n" + challengeInfo + "\n Found:\n" + challengeExisting);
                }
                // A single-column table: the key id is the only data stored per row.
                HashMap workoutFavoritesColumns = new HashMap(1);
                workoutFavoritesColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                TableInfo workoutFavoritesInfo = new TableInfo("workout_favorites_table", workoutFavoritesColumns, new HashSet(0), new HashSet(0));
                TableInfo workoutFavoritesExisting = TableInfo.read(db, "workout_favorites_table");
                if (!workoutFavoritesInfo.equals(workoutFavoritesExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "workout_favorites_table(com.dormevan.thirtydayfitness.db.entity.WorkoutFavoritesEntity).\n Expected:\n" + workoutFavoritesInfo + "\n Found:\n" + workoutFavoritesExisting);
                }
                // workout and circuit form the key in that order. repetitions is a plain required
                // column outside the key.
                HashMap workoutCircuitColumns = new HashMap(3);
                workoutCircuitColumns.put("workout", new TableInfo.Column("workout", "TEXT", true, 1, null, 1));
                workoutCircuitColumns.put("circuit", new TableInfo.Column("circuit", "TEXT", true, 2, null, 1));
                workoutCircuitColumns.put("repetitions", new TableInfo.Column("repetitions", "INTEGER", true, 0, null, 1));
                TableInfo workoutCircuitInfo = new TableInfo("workout_circuit_join", workoutCircuitColumns, new HashSet(0), new HashSet(0));
                TableInfo workoutCircuitExisting = TableInfo.read(db, "workout_circuit_join");
                if (!workoutCircuitInfo.equals(workoutCircuitExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "workout_circuit_join(com.dormevan.thirtydayfitness.db.entity.WorkoutCircuitCrossRef).\n Expected:\n" + workoutCircuitInfo + "\n Found:\n" + workoutCircuitExisting);
                }
                // A two-part key of workout then goal, with no other columns.
                HashMap workoutGoalColumns = new HashMap(2);
                workoutGoalColumns.put("workout", new TableInfo.Column("workout", "TEXT", true, 1, null, 1));
                workoutGoalColumns.put("goal", new TableInfo.Column("goal", "TEXT", true, 2, null, 1));
                TableInfo workoutGoalInfo = new TableInfo("workout_goal_join", workoutGoalColumns, new HashSet(0), new HashSet(0));
                TableInfo workoutGoalExisting = TableInfo.read(db, "workout_goal_join");
                if (!workoutGoalInfo.equals(workoutGoalExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "workout_goal_join(com.dormevan.thirtydayfitness.db.entity.WorkoutGoalCrossRef).\n Expected:\n" + workoutGoalInfo + "\n Found:\n" + workoutGoalExisting);
                }
                // Keyed only by challengeId, which allows one state row per challenge.
                // lastCompletedDayDate is the only nullable column here.
                HashMap startedChallengeStateColumns = new HashMap(5);
                startedChallengeStateColumns.put("challengeId", new TableInfo.Column("challengeId", "TEXT", true, 1, null, 1));
                startedChallengeStateColumns.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
                startedChallengeStateColumns.put("daysCompleted", new TableInfo.Column("daysCompleted", "INTEGER", true, 0, null, 1));
                startedChallengeStateColumns.put("lastCompletedDayDate", new TableInfo.Column("lastCompletedDayDate", "INTEGER", false, 0, null, 1));
                startedChallengeStateColumns.put("currentConsecutiveDays", new TableInfo.Column("currentConsecutiveDays", "INTEGER", true, 0, null, 1));
                TableInfo startedChallengeStateInfo = new TableInfo("started_challenge_state_table", startedChallengeStateColumns, new HashSet(0), new HashSet(0));
                TableInfo startedChallengeStateExisting = TableInfo.read(db, "started_challenge_state_table");
                if (!startedChallengeStateInfo.equals(startedChallengeStateExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "started_challenge_state_table(com.dormevan.thirtydayfitness.db.entity.StartedChallengeStateEntity).\n Expected:\n" + startedChallengeStateInfo + "\n Found:\n" + startedChallengeStateExisting);
                }
                // Twenty-two columns. workoutId at key position 1 and date at position 2 match
                // PRIMARY KEY(`workoutId`, `date`). The warmup, cooldown, challenge and plan
                // references and the replaced exercise lists are nullable; the remaining columns
                // are required.
                HashMap completedWorkoutInfoColumns = new HashMap(22);
                completedWorkoutInfoColumns.put("workoutId", new TableInfo.Column("workoutId", "TEXT", true, 1, null, 1));
                completedWorkoutInfoColumns.put("warmupId", new TableInfo.Column("warmupId", "TEXT", false, 0, null, 1));
                completedWorkoutInfoColumns.put("cooldownId", new TableInfo.Column("cooldownId", "TEXT", false, 0, null, 1));
                completedWorkoutInfoColumns.put("workoutSource", new TableInfo.Column("workoutSource", "TEXT", true, 0, null, 1));
                completedWorkoutInfoColumns.put("skippedWarmup", new TableInfo.Column("skippedWarmup", "INTEGER", true, 0, null, 1));
                completedWorkoutInfoColumns.put("skippedCooldown", new TableInfo.Column("skippedCooldown", "INTEGER", true, 0, null, 1));
                completedWorkoutInfoColumns.put("workoutDuration", new TableInfo.Column("workoutDuration", "INTEGER", true, 0, null, 1));
                completedWorkoutInfoColumns.put("warmupDuration", new TableInfo.Column("warmupDuration", "INTEGER", true, 0, null, 1));
                completedWorkoutInfoColumns.put("cooldownDuration", new TableInfo.Column("cooldownDuration", "INTEGER", true, 0, null, 1));
                completedWorkoutInfoColumns.put("wasCompletedFromLive", new TableInfo.Column("wasCompletedFromLive", "INTEGER", true, 0, null, 1));
                completedWorkoutInfoColumns.put("repetitions", new TableInfo.Column("repetitions", "INTEGER", true, 0, null, 1));
                completedWorkoutInfoColumns.put("calories", new TableInfo.Column("calories", "INTEGER", true, 0, null, 1));
                completedWorkoutInfoColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 2, null, 1));
                completedWorkoutInfoColumns.put("userFitnessLevel", new TableInfo.Column("userFitnessLevel", "TEXT", true, 0, null, 1));
                completedWorkoutInfoColumns.put("challengeId", new TableInfo.Column("challengeId", "TEXT", false, 0, null, 1));
                completedWorkoutInfoColumns.put("challengeLevel", new TableInfo.Column("challengeLevel", "INTEGER", false, 0, null, 1));
                completedWorkoutInfoColumns.put("challengeDay", new TableInfo.Column("challengeDay", "INTEGER", false, 0, null, 1));
                completedWorkoutInfoColumns.put("planWeekNumber", new TableInfo.Column("planWeekNumber", "INTEGER", false, 0, null, 1));
                completedWorkoutInfoColumns.put("planScheduledWorkoutId", new TableInfo.Column("planScheduledWorkoutId", "TEXT", false, 0, null, 1));
                completedWorkoutInfoColumns.put("replacedWarmupExercises", new TableInfo.Column("replacedWarmupExercises", "TEXT", false, 0, null, 1));
                completedWorkoutInfoColumns.put("replacedWorkoutExercises", new TableInfo.Column("replacedWorkoutExercises", "TEXT", false, 0, null, 1));
                completedWorkoutInfoColumns.put("replacedCooldownExercises", new TableInfo.Column("replacedCooldownExercises", "TEXT", false, 0, null, 1));
                TableInfo completedWorkoutInfoInfo = new TableInfo("completed_workout_info_table", completedWorkoutInfoColumns, new HashSet(0), new HashSet(0));
                TableInfo completedWorkoutInfoExisting = TableInfo.read(db, "completed_workout_info_table");
                if (!completedWorkoutInfoInfo.equals(completedWorkoutInfoExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "completed_workout_info_table(com.dormevan.thirtydayfitness.db.entity.CompletedWorkoutInfoEntity).\n Expected:\n" + completedWorkoutInfoInfo + "\n Found:\n" + completedWorkoutInfoExisting);
                }
                // Nineteen columns. height, weight and targetWeight are expected as REAL. Only
                // motivation and email may be NULL.
                HashMap userInfoColumns = new HashMap(19);
                userInfoColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                userInfoColumns.put("fitnessLevel", new TableInfo.Column("fitnessLevel", "TEXT", true, 0, null, 1));
                userInfoColumns.put("totalLevelWorkoutTime", new TableInfo.Column("totalLevelWorkoutTime", "INTEGER", true, 0, null, 1));
                userInfoColumns.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", true, 0, null, 1));
                userInfoColumns.put("height", new TableInfo.Column("height", "REAL", true, 0, null, 1));
                userInfoColumns.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, 1));
                userInfoColumns.put("targetWeight", new TableInfo.Column("targetWeight", "REAL", true, 0, null, 1));
                userInfoColumns.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, 1));
                userInfoColumns.put("preferredWorkoutDaysOfWeek", new TableInfo.Column("preferredWorkoutDaysOfWeek", "TEXT", true, 0, null, 1));
                userInfoColumns.put("dailyWorkoutTimeMinutes", new TableInfo.Column("dailyWorkoutTimeMinutes", "INTEGER", true, 0, null, 1));
                userInfoColumns.put("hasHitPaywall", new TableInfo.Column("hasHitPaywall", "INTEGER", true, 0, null, 1));
                userInfoColumns.put("reviewPromptDisplayedCount", new TableInfo.Column("reviewPromptDisplayedCount", "INTEGER", true, 0, null, 1));
                userInfoColumns.put("sentToGooglePlayCount", new TableInfo.Column("sentToGooglePlayCount", "INTEGER", true, 0, null, 1));
                userInfoColumns.put("secondsInLiveWorkout", new TableInfo.Column("secondsInLiveWorkout", "INTEGER", true, 0, null, 1));
                userInfoColumns.put("skipWarmup", new TableInfo.Column("skipWarmup", "INTEGER", true, 0, null, 1));
                userInfoColumns.put("skipCooldown", new TableInfo.Column("skipCooldown", "INTEGER", true, 0, null, 1));
                userInfoColumns.put("motivation", new TableInfo.Column("motivation", "TEXT", false, 0, null, 1));
                userInfoColumns.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                // id is checked as the primary key even though it is the last column, because the
                // map is keyed by name and column order is not compared.
                userInfoColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                TableInfo userInfoInfo = new TableInfo("user_info_table", userInfoColumns, new HashSet(0), new HashSet(0));
                TableInfo userInfoExisting = TableInfo.read(db, "user_info_table");
                if (!userInfoInfo.equals(userInfoExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_info_table(com.dormevan.thirtydayfitness.db.entity.UserInfoEntity).\n Expected:\n" + userInfoInfo + "\n Found:\n" + userInfoExisting);
                }
                // isPresentInOnboarding is expected as a required INTEGER next to the id and name
                // texts.
                HashMap foodCategoryColumns = new HashMap(3);
                foodCategoryColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                foodCategoryColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                foodCategoryColumns.put("isPresentInOnboarding", new TableInfo.Column("isPresentInOnboarding", "INTEGER", true, 0, null, 1));
                TableInfo foodCategoryInfo = new TableInfo("food_category_table", foodCategoryColumns, new HashSet(0), new HashSet(0));
                TableInfo foodCategoryExisting = TableInfo.read(db, "food_category_table");
                if (!foodCategoryInfo.equals(foodCategoryExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "food_category_table(com.dormevan.thirtydayfitness.db.entity.FoodCategoryEntity).\n Expected:\n" + foodCategoryInfo + "\n Found:\n" + foodCategoryExisting);
                }
                // Three required text columns keyed by id; shoppingListCategoryId may not be NULL.
                HashMap foodItemColumns = new HashMap(3);
                foodItemColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                foodItemColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                foodItemColumns.put("shoppingListCategoryId", new TableInfo.Column("shoppingListCategoryId", "TEXT", true, 0, null, 1));
                TableInfo foodItemInfo = new TableInfo("food_item_table", foodItemColumns, new HashSet(0), new HashSet(0));
                TableInfo foodItemExisting = TableInfo.read(db, "food_item_table");
                if (!foodItemInfo.equals(foodItemExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "food_item_table(com.dormevan.thirtydayfitness.db.entity.FoodItemEntity).\n Expected:\n" + foodItemInfo + "\n Found:\n" + foodItemExisting);
                }
                // A two-part key: foodItemId first, foodCategoryId second.
                HashMap foodItemFoodCategoryColumns = new HashMap(2);
                foodItemFoodCategoryColumns.put("foodItemId", new TableInfo.Column("foodItemId", "TEXT", true, 1, null, 1));
                foodItemFoodCategoryColumns.put("foodCategoryId", new TableInfo.Column("foodCategoryId", "TEXT", true, 2, null, 1));
                TableInfo foodItemFoodCategoryInfo = new TableInfo("food_item_food_category_join", foodItemFoodCategoryColumns, new HashSet(0), new HashSet(0));
                TableInfo foodItemFoodCategoryExisting = TableInfo.read(db, "food_item_food_category_join");
                if (!foodItemFoodCategoryInfo.equals(foodItemFoodCategoryExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "food_item_food_category_join(com.dormevan.thirtydayfitness.db.entity.FoodItemFoodCategoriesCrossRef).\n Expected:\n" + foodItemFoodCategoryInfo + "\n Found:\n" + foodItemFoodCategoryExisting);
                }
                // Seven required columns. The `order` column is expected as INTEGER and is not
                // part of the key.
                HashMap dietColumns = new HashMap(7);
                dietColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                dietColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                dietColumns.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", true, 0, null, 1));
                dietColumns.put("longDescription", new TableInfo.Column("longDescription", "TEXT", true, 0, null, 1));
                dietColumns.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                dietColumns.put("isStandard", new TableInfo.Column("isStandard", "INTEGER", true, 0, null, 1));
                dietColumns.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                TableInfo dietInfo = new TableInfo("diet_table", dietColumns, new HashSet(0), new HashSet(0));
                TableInfo dietExisting = TableInfo.read(db, "diet_table");
                if (!dietInfo.equals(dietExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "diet_table(com.dormevan.thirtydayfitness.db.entity.DietEntity).\n Expected:\n" + dietInfo + "\n Found:\n" + dietExisting);
                }
                // A two-part key of dietId then blacklistedFoodCategoryId, so each diet lists a
                // category at most once.
                HashMap dietBlacklistedFoodCategoryColumns = new HashMap(2);
                dietBlacklistedFoodCategoryColumns.put("dietId", new TableInfo.Column("dietId", "TEXT", true, 1, null, 1));
                dietBlacklistedFoodCategoryColumns.put("blacklistedFoodCategoryId", new TableInfo.Column("blacklistedFoodCategoryId", "TEXT", true, 2, null, 1));
                TableInfo dietBlacklistedFoodCategoryInfo = new TableInfo("diet_blacklisted_food_category_join", dietBlacklistedFoodCategoryColumns, new HashSet(0), new HashSet(0));
                TableInfo dietBlacklistedFoodCategoryExisting = TableInfo.read(db, "diet_blacklisted_food_category_join");
                if (!dietBlacklistedFoodCategoryInfo.equals(dietBlacklistedFoodCategoryExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "diet_blacklisted_food_category_join(com.dormevan.thirtydayfitness.db.entity.DietBlacklistedFoodCategoriesCrossRef).\n Expected:\n" + dietBlacklistedFoodCategoryInfo + "\n Found:\n" + dietBlacklistedFoodCategoryExisting);
                }
                // Two required text columns, id and name.
                HashMap unitColumns = new HashMap(2);
                unitColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                unitColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                TableInfo unitInfo = new TableInfo("unit_table", unitColumns, new HashSet(0), new HashSet(0));
                TableInfo unitExisting = TableInfo.read(db, "unit_table");
                if (!unitInfo.equals(unitExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "unit_table(com.dormevan.thirtydayfitness.db.entity.UnitEntity).\n Expected:\n" + unitInfo + "\n Found:\n" + unitExisting);
                }
                // unitId is the only nullable column; foodItemId and both shopping-list
                // descriptions must be present.
                HashMap ingredientColumns = new HashMap(5);
                ingredientColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                ingredientColumns.put("foodItemId", new TableInfo.Column("foodItemId", "TEXT", true, 0, null, 1));
                ingredientColumns.put("singularShoppingListDescription", new TableInfo.Column("singularShoppingListDescription", "TEXT", true, 0, null, 1));
                ingredientColumns.put("pluralShoppingListDescription", new TableInfo.Column("pluralShoppingListDescription", "TEXT", true, 0, null, 1));
                ingredientColumns.put("unitId", new TableInfo.Column("unitId", "TEXT", false, 0, null, 1));
                TableInfo ingredientInfo = new TableInfo("ingredient_table", ingredientColumns, new HashSet(0), new HashSet(0));
                TableInfo ingredientExisting = TableInfo.read(db, "ingredient_table");
                if (!ingredientInfo.equals(ingredientExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "ingredient_table(com.dormevan.thirtydayfitness.db.entity.IngredientEntity).\n Expected:\n" + ingredientInfo + "\n Found:\n" + ingredientExisting);
                }
                // Eighteen required columns. calories and proteins are expected as REAL, while
                // carbs, fats, otherNutrients and vitamins are expected as TEXT. The servings_
                // prefixed names must match the file character for character.
                HashMap recipeColumns = new HashMap(18);
                recipeColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                recipeColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                recipeColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                recipeColumns.put("smallPreview", new TableInfo.Column("smallPreview", "TEXT", true, 0, null, 1));
                recipeColumns.put("largePreview", new TableInfo.Column("largePreview", "TEXT", true, 0, null, 1));
                recipeColumns.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
                recipeColumns.put("activeTime", new TableInfo.Column("activeTime", "INTEGER", true, 0, null, 1));
                recipeColumns.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0, null, 1));
                recipeColumns.put("instructions", new TableInfo.Column("instructions", "TEXT", true, 0, null, 1));
                recipeColumns.put("calories", new TableInfo.Column("calories", "REAL", true, 0, null, 1));
                recipeColumns.put("proteins", new TableInfo.Column("proteins", "REAL", true, 0, null, 1));
                recipeColumns.put("carbs", new TableInfo.Column("carbs", "TEXT", true, 0, null, 1));
                recipeColumns.put("fats", new TableInfo.Column("fats", "TEXT", true, 0, null, 1));
                recipeColumns.put("otherNutrients", new TableInfo.Column("otherNutrients", "TEXT", true, 0, null, 1));
                recipeColumns.put("vitamins", new TableInfo.Column("vitamins", "TEXT", true, 0, null, 1));
                recipeColumns.put("providerRecipeId", new TableInfo.Column("providerRecipeId", "TEXT", true, 0, null, 1));
                recipeColumns.put("servings_description", new TableInfo.Column("servings_description", "TEXT", true, 0, null, 1));
                recipeColumns.put("servings_quantity", new TableInfo.Column("servings_quantity", "INTEGER", true, 0, null, 1));
                TableInfo recipeInfo = new TableInfo("recipe_table", recipeColumns, new HashSet(0), new HashSet(0));
                TableInfo recipeExisting = TableInfo.read(db, "recipe_table");
                if (!recipeInfo.equals(recipeExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "recipe_table(com.dormevan.thirtydayfitness.db.entity.RecipeEntity).\n Expected:\n" + recipeInfo + "\n Found:\n" + recipeExisting);
                }
                // Keyed by recipe and ingredient, which allows one row per pair. quantity is a
                // nullable REAL, so an ingredient line may carry a description without an amount.
                HashMap recipeIngredientColumns = new HashMap(4);
                recipeIngredientColumns.put("recipeId", new TableInfo.Column("recipeId", "TEXT", true, 1, null, 1));
                recipeIngredientColumns.put("ingredientId", new TableInfo.Column("ingredientId", "TEXT", true, 2, null, 1));
                recipeIngredientColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                recipeIngredientColumns.put("quantity", new TableInfo.Column("quantity", "REAL", false, 0, null, 1));
                TableInfo recipeIngredientInfo = new TableInfo("recipe_ingredient_table", recipeIngredientColumns, new HashSet(0), new HashSet(0));
                TableInfo recipeIngredientExisting = TableInfo.read(db, "recipe_ingredient_table");
                if (!recipeIngredientInfo.equals(recipeIngredientExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "recipe_ingredient_table(com.dormevan.thirtydayfitness.db.entity.RecipeIngredientEntity).\n Expected:\n" + recipeIngredientInfo + "\n Found:\n" + recipeIngredientExisting);
                }
                // A two-part key of recipeId then mealId.
                HashMap recipeMealsColumns = new HashMap(2);
                recipeMealsColumns.put("recipeId", new TableInfo.Column("recipeId", "TEXT", true, 1, null, 1));
                recipeMealsColumns.put("mealId", new TableInfo.Column("mealId", "TEXT", true, 2, null, 1));
                TableInfo recipeMealsInfo = new TableInfo("recipe_meals_join", recipeMealsColumns, new HashSet(0), new HashSet(0));
                TableInfo recipeMealsExisting = TableInfo.read(db, "recipe_meals_join");
                if (!recipeMealsInfo.equals(recipeMealsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "recipe_meals_join(com.dormevan.thirtydayfitness.db.entity.RecipeMealsCrossRef).\n Expected:\n" + recipeMealsInfo + "\n Found:\n" + recipeMealsExisting);
                }
                // A two-part key of recipeId then alternativeRecipeId. Nothing in the schema stops
                // a recipe from listing itself.
                HashMap recipeAlternativeRecipeColumns = new HashMap(2);
                recipeAlternativeRecipeColumns.put("recipeId", new TableInfo.Column("recipeId", "TEXT", true, 1, null, 1));
                recipeAlternativeRecipeColumns.put("alternativeRecipeId", new TableInfo.Column("alternativeRecipeId", "TEXT", true, 2, null, 1));
                TableInfo recipeAlternativeRecipeInfo = new TableInfo("recipe_alternative_recipe_join", recipeAlternativeRecipeColumns, new HashSet(0), new HashSet(0));
                TableInfo recipeAlternativeRecipeExisting = TableInfo.read(db, "recipe_alternative_recipe_join");
                if (!recipeAlternativeRecipeInfo.equals(recipeAlternativeRecipeExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "recipe_alternative_recipe_join(com.dormevan.thirtydayfitness.db.entity.RecipeAlternativeRecipesCrossRef).\n Expected:\n" + recipeAlternativeRecipeInfo + "\n Found:\n" + recipeAlternativeRecipeExisting);
                }
                // A two-part key of recipeId then hiddenFoodCategoryId.
                HashMap recipeHiddenFoodCategoriesColumns = new HashMap(2);
                recipeHiddenFoodCategoriesColumns.put("recipeId", new TableInfo.Column("recipeId", "TEXT", true, 1, null, 1));
                recipeHiddenFoodCategoriesColumns.put("hiddenFoodCategoryId", new TableInfo.Column("hiddenFoodCategoryId", "TEXT", true, 2, null, 1));
                TableInfo recipeHiddenFoodCategoriesInfo = new TableInfo("recipe_hidden_food_categories_join", recipeHiddenFoodCategoriesColumns, new HashSet(0), new HashSet(0));
                TableInfo recipeHiddenFoodCategoriesExisting = TableInfo.read(db, "recipe_hidden_food_categories_join");
                if (!recipeHiddenFoodCategoriesInfo.equals(recipeHiddenFoodCategoriesExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "recipe_hidden_food_categories_join(com.dormevan.thirtydayfitness.db.entity.RecipeHiddenFoodCategoriesCrossRef).\n Expected:\n" + recipeHiddenFoodCategoriesInfo + "\n Found:\n" + recipeHiddenFoodCategoriesExisting);
                }
                // scheduledAt is the sole key and is required. All eight meal columns, a recipe id
                // and a completion value for each of breakfast, lunch, snack and dinner, are
                // nullable.
                HashMap dayMealPlanColumns = new HashMap(9);
                dayMealPlanColumns.put("scheduledAt", new TableInfo.Column("scheduledAt", "INTEGER", true, 1, null, 1));
                dayMealPlanColumns.put("breakfast_recipeId", new TableInfo.Column("breakfast_recipeId", "TEXT", false, 0, null, 1));
                dayMealPlanColumns.put("breakfast_isCompleted", new TableInfo.Column("breakfast_isCompleted", "INTEGER", false, 0, null, 1));
                dayMealPlanColumns.put("lunch_recipeId", new TableInfo.Column("lunch_recipeId", "TEXT", false, 0, null, 1));
                dayMealPlanColumns.put("lunch_isCompleted", new TableInfo.Column("lunch_isCompleted", "INTEGER", false, 0, null, 1));
                dayMealPlanColumns.put("snack_recipeId", new TableInfo.Column("snack_recipeId", "TEXT", false, 0, null, 1));
                dayMealPlanColumns.put("snack_isCompleted", new TableInfo.Column("snack_isCompleted", "INTEGER", false, 0, null, 1));
                dayMealPlanColumns.put("dinner_recipeId", new TableInfo.Column("dinner_recipeId", "TEXT", false, 0, null, 1));
                dayMealPlanColumns.put("dinner_isCompleted", new TableInfo.Column("dinner_isCompleted", "INTEGER", false, 0, null, 1));
                TableInfo dayMealPlanInfo = new TableInfo("day_meal_plan_table", dayMealPlanColumns, new HashSet(0), new HashSet(0));
                TableInfo dayMealPlanExisting = TableInfo.read(db, "day_meal_plan_table");
                if (!dayMealPlanInfo.equals(dayMealPlanExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "day_meal_plan_table(com.dormevan.thirtydayfitness.db.entity.DayMealPlanEntity).\n Expected:\n" + dayMealPlanInfo + "\n Found:\n" + dayMealPlanExisting);
                }
                // Keyed by identifier; type, title and message are all required text.
                HashMap notificationColumns = new HashMap(4);
                notificationColumns.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
                notificationColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                notificationColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                notificationColumns.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                TableInfo notificationInfo = new TableInfo("notification_table", notificationColumns, new HashSet(0), new HashSet(0));
                TableInfo notificationExisting = TableInfo.read(db, "notification_table");
                if (!notificationInfo.equals(notificationExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "notification_table(com.dormevan.thirtydayfitness.db.entity.NotificationEntity).\n Expected:\n" + notificationInfo + "\n Found:\n" + notificationExisting);
                }
                // identifier at position 1 and showDate at position 2 reproduce the composite key
                // from createAllTables.
                HashMap shownNotificationColumns = new HashMap(3);
                shownNotificationColumns.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
                shownNotificationColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                shownNotificationColumns.put("showDate", new TableInfo.Column("showDate", "INTEGER", true, 2, null, 1));
                TableInfo shownNotificationInfo = new TableInfo("shown_notification_table", shownNotificationColumns, new HashSet(0), new HashSet(0));
                TableInfo shownNotificationExisting = TableInfo.read(db, "shown_notification_table");
                if (!shownNotificationInfo.equals(shownNotificationExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "shown_notification_table(com.dormevan.thirtydayfitness.db.entity.ShownNotificationEntity).\n Expected:\n" + shownNotificationInfo + "\n Found:\n" + shownNotificationExisting);
                }
                // This is reached only when all 36 tables matched; the null message goes with a
                // successful result.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Called after the migration steps; it does nothing, so no triggers or other objects
            // are rebuilt here.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "2059aa192d7f93878ae7a88b516cdd3d", "282102a2ad68f404190a67a3eeb5da70");
        // The context and name come from the configuration Room built for this database.
        Context context = configuration.context;
        // A null name is passed through as is; the support open helper treats a null name as an
        // in-memory database with no file.
        String name = configuration.name;
        // The helper factory from the configuration creates the real open helper, with openHelper
        // as its callback, so every create, upgrade and open event passes through the delegate
        // above.
        if (context != null) {
            // noBackupDirectory(false) means the helper does not use a no-backup directory for the
            // file.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context)
                    .name(name).callback(openHelper).noBackupDirectory(false).build());
        }
        // Without a context no helper can be built, so a null context stops setup here with an
        // IllegalArgumentException.
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    /**
     * Returns the one body-part DAO for this database, creating it on first use. All DAO getters
     * below follow the same double-checked pattern and lock on this same object.
     */
    @Override
    public BodyPartDao bodyPartDao() {
        // Fast path: once the slot is set, callers return without taking the lock.
        if (this.bodyPartDao != null) {
            return this.bodyPartDao;
        }
        // Only the first callers reach this lock. Two threads that both saw null take turns here,
        // and the second finds the slot already filled by the check below.
        synchronized (this) {
            if (this.bodyPartDao == null) {
                // The DAO is built with this database, and the volatile slot is written only after
                // the constructor has finished.
                this.bodyPartDao = new BodyPartDaoImpl(this);
            }
        }
        // This rereads the volatile slot, which now holds the one instance shared by all callers.
        return this.bodyPartDao;
    }

    /**
     * Returns the cached challenge DAO. Because it is built at most once, every caller on this
     * database gets the same instance.
     */
    @Override
    public ChallengeDao challengeDao() {
        if (this.challengeDao != null) {
            return this.challengeDao;
        }
        // The lock is the database object itself, so building this DAO waits on any other getter
        // that is building its own DAO at the same moment.
        synchronized (this) {
            if (this.challengeDao == null) {
                this.challengeDao = new ChallengeDaoImpl(this);
            }
        }
        return this.challengeDao;
    }

    /**
     * Returns the cached circuit DAO, building it on the first call.
     */
    @Override
    public CircuitDao circuitDao() {
        if (this.circuitDao != null) {
            return this.circuitDao;
        }
        // Re-checks under the lock: if threads A and B both saw null, A builds the DAO, and B then
        // sees it already set and skips construction.
        synchronized (this) {
            if (this.circuitDao == null) {
                this.circuitDao = new CircuitDaoImpl(this);
            }
        }
        return this.circuitDao;
    }

    /**
     * Returns the cached completed-workout DAO. After the first successful call the field is never
     * reset by this code.
     */
    @Override
    public CompletedWorkoutDao completedWorkoutDao() {
        if (this.completedWorkoutDao != null) {
            return this.completedWorkoutDao;
        }
        // If the DaoImpl constructor throws, the slot stays null and the next call tries to build
        // it again.
        synchronized (this) {
            if (this.completedWorkoutDao == null) {
                this.completedWorkoutDao = new CompletedWorkoutDaoImpl(this);
            }
        }
        return this.completedWorkoutDao;
    }

    /**
     * Returns the cached day-meal-plan DAO, building it lazily.
     */
    @Override
    public DayMealPlanDao dayMealPlanDao() {
        if (this.dayMealPlanDao != null) {
            return this.dayMealPlanDao;
        }
        // The inner null check prevents a second DayMealPlanDaoImpl from replacing one already
        // handed out.
        synchronized (this) {
            if (this.dayMealPlanDao == null) {
                this.dayMealPlanDao = new DayMealPlanDaoImpl(this);
            }
        }
        return this.dayMealPlanDao;
    }

    /**
     * Returns the cached diet DAO, building it on first use.
     */
    @Override
    public DietDao dietDao() {
        if (this.dietDao != null) {
            return this.dietDao;
        }
        // Same pattern: an unlocked read first, then this lock held only long enough to construct
        // and store the DAO.
        synchronized (this) {
            if (this.dietDao == null) {
                this.dietDao = new DietDaoImpl(this);
            }
        }
        return this.dietDao;
    }

    /**
     * Returns the cached exercise DAO. Building happens once per database instance, not once per
     * call.
     */
    @Override
    public ExerciseDao exerciseDao() {
        if (this.exerciseDao != null) {
            return this.exerciseDao;
        }
        // A thread that loses the race to this lock returns the instance the winner stored.
        synchronized (this) {
            if (this.exerciseDao == null) {
                this.exerciseDao = new ExerciseDaoImpl(this);
            }
        }
        return this.exerciseDao;
    }

    /**
     * Returns the cached focus-image DAO, building it on first use.
     */
    @Override
    public FocusImageDao focusImageDao() {
        if (this.focusImageDao != null) {
            return this.focusImageDao;
        }
        // The lock guards only construction; later reads go through the volatile field alone.
        synchronized (this) {
            if (this.focusImageDao == null) {
                this.focusImageDao = new FocusImageDaoImpl(this);
            }
        }
        return this.focusImageDao;
    }

    /**
     * Returns the cached food-category DAO.
     */
    @Override
    public FoodCategoryDao foodCategoryDao() {
        if (this.foodCategoryDao != null) {
            return this.foodCategoryDao;
        }
        // The null check is repeated under the lock, so a concurrent first call cannot create a
        // second instance.
        synchronized (this) {
            if (this.foodCategoryDao == null) {
                this.foodCategoryDao = new FoodCategoryDaoImpl(this);
            }
        }
        return this.foodCategoryDao;
    }

    /**
     * Returns the cached food-item DAO, built with this database on the first call.
     */
    @Override
    public FoodItemDao foodItemDao() {
        if (this.foodItemDao != null) {
            return this.foodItemDao;
        }
        // Construction is serialized with every other DAO getter, since all of them synchronize on
        // this.
        synchronized (this) {
            if (this.foodItemDao == null) {
                this.foodItemDao = new FoodItemDaoImpl(this);
            }
        }
        return this.foodItemDao;
    }

    /**
     * Returns the cached goal DAO.
     */
    @Override
    public GoalDao goalDao() {
        if (this.goalDao != null) {
            return this.goalDao;
        }
        // The second null check under the lock keeps the goal DAO a single shared instance.
        synchronized (this) {
            if (this.goalDao == null) {
                this.goalDao = new GoalDaoImpl(this);
            }
        }
        return this.goalDao;
    }

    /**
     * Returns the cached ingredient DAO, creating it on first use.
     */
    @Override
    public IngredientDao ingredientDao() {
        if (this.ingredientDao != null) {
            return this.ingredientDao;
        }
        // Threads that arrive after the slot is filled never reach this block.
        synchronized (this) {
            if (this.ingredientDao == null) {
                this.ingredientDao = new IngredientDaoImpl(this);
            }
        }
        return this.ingredientDao;
    }

    /**
     * Returns the cached muscle DAO.
     */
    @Override
    public MuscleDao muscleDao() {
        if (this.muscleDao != null) {
            return this.muscleDao;
        }
        // Re-checks inside the lock before building MuscleDaoImpl, for the same race reason as the
        // getters above.
        synchronized (this) {
            if (this.muscleDao == null) {
                this.muscleDao = new MuscleDaoImpl(this);
            }
        }
        return this.muscleDao;
    }

    /**
     * Returns the cached notification DAO, building it on first use.
     */
    @Override
    public NotificationDao notificationDao() {
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        // Only one NotificationDaoImpl can be stored, because the slot is tested again while the
        // lock is held.
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new NotificationDaoImpl(this);
            }
        }
        return this.notificationDao;
    }

    /**
     * Returns the cached DAO for plan-scheduled past workouts.
     */
    @Override
    public PlanScheduledPastWorkoutDao planScheduledPastWorkoutDao() {
        if (this.planScheduledPastWorkoutDao != null) {
            return this.planScheduledPastWorkoutDao;
        }
        // Same double-checked construction, keyed to the planScheduledPastWorkoutDao slot.
        synchronized (this) {
            if (this.planScheduledPastWorkoutDao == null) {
                this.planScheduledPastWorkoutDao = new PlanScheduledPastWorkoutDaoImpl(this);
            }
        }
        return this.planScheduledPastWorkoutDao;
    }

    /**
     * Returns the cached recipe DAO, building it on first use.
     */
    @Override
    public RecipeDao recipeDao() {
        if (this.recipeDao != null) {
            return this.recipeDao;
        }
        // Construction under this lock also makes the new slot value visible to later unlocked
        // reads through the volatile field.
        synchronized (this) {
            if (this.recipeDao == null) {
                this.recipeDao = new RecipeDaoImpl(this);
            }
        }
        return this.recipeDao;
    }

    /**
     * Returns the cached DAO for shown notifications.
     */
    @Override
    public ShownNotificationDao shownNotificationDao() {
        if (this.shownNotificationDao != null) {
            return this.shownNotificationDao;
        }
        // The re-check under the lock stops two concurrent first calls from producing two DAO
        // instances.
        synchronized (this) {
            if (this.shownNotificationDao == null) {
                this.shownNotificationDao = new ShownNotificationDaoImpl(this);
            }
        }
        return this.shownNotificationDao;
    }

    /**
     * Returns the cached sound DAO, building it on first use.
     */
    @Override
    public SoundDao soundDao() {
        if (this.soundDao != null) {
            return this.soundDao;
        }
        // Same pattern: the lock covers only the null test and the construction.
        synchronized (this) {
            if (this.soundDao == null) {
                this.soundDao = new SoundDaoImpl(this);
            }
        }
        return this.soundDao;
    }

    /**
     * Returns the cached started-challenge-state DAO.
     */
    @Override
    public StartedChallengeStateDao startedChallengeStateDao() {
        if (this.startedChallengeStateDao != null) {
            return this.startedChallengeStateDao;
        }
        // The slot is tested again while holding the lock, so StartedChallengeStateDaoImpl is
        // built at most once per database instance.
        synchronized (this) {
            if (this.startedChallengeStateDao == null) {
                this.startedChallengeStateDao = new StartedChallengeStateDaoImpl(this);
            }
        }
        return this.startedChallengeStateDao;
    }

    /**
     * Returns the cached tool DAO, building it on first use.
     */
    @Override
    public ToolDao toolDao() {
        if (this.toolDao != null) {
            return this.toolDao;
        }
        // A second thread waiting here finds the slot filled and returns the instance already
        // built.
        synchronized (this) {
            if (this.toolDao == null) {
                this.toolDao = new ToolDaoImpl(this);
            }
        }
        return this.toolDao;
    }

    /**
     * Returns the cached unit DAO.
     */
    @Override
    public UnitDao unitDao() {
        if (this.unitDao != null) {
            return this.unitDao;
        }
        // Double-checked construction, identical in shape to the other getters.
        synchronized (this) {
            if (this.unitDao == null) {
                this.unitDao = new UnitDaoImpl(this);
            }
        }
        return this.unitDao;
    }

    /**
     * Returns the cached user-info DAO, building it on first use.
     */
    @Override
    public UserInfoDao userInfoDao() {
        if (this.userInfoDao != null) {
            return this.userInfoDao;
        }
        // The inner null check keeps one UserInfoDaoImpl per database instance, even under
        // concurrent first calls.
        synchronized (this) {
            if (this.userInfoDao == null) {
                this.userInfoDao = new UserInfoDaoImpl(this);
            }
        }
        return this.userInfoDao;
    }

    /**
     * Returns the cached workout DAO, which is the last accessor; each accessor keeps its own slot
     * under the shared lock on this.
     */
    @Override
    public WorkoutDao workoutDao() {
        if (this.workoutDao != null) {
            return this.workoutDao;
        }
        // Threads that race on the first call take turns here, and only the first of them
        // constructs WorkoutDaoImpl.
        synchronized (this) {
            if (this.workoutDao == null) {
                this.workoutDao = new WorkoutDaoImpl(this);
            }
        }
        return this.workoutDao;
    }
}
