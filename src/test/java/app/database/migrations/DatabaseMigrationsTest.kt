/*
 * Builds a schema-9 SQLite file under the name the app opens, then opens it through
 * DatabaseFactory so the app's migrations upgrade it. It then checks the one user row and the one
 * completed workout. The raw file is written with the framework open helper at version 9, whose
 * onCreate runs VERSION_9. That helper is closed before Koin starts, so the app's database finds a
 * version-9 file. The assertions read through the DAOs of the migrated database and then check the
 * flag that DatabaseMigrations set during the run.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.data.exercise.WeekPlanGenerator
import app.di.DatabaseFactory
import app.workout.entity.WorkoutSource2
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An installed database left at schema 9 is opened by the app's database definition and migrated to 22. */
@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationsTest {

    @After
    fun tearDown() {
        // Koin is started inside the test, after the raw file exists, so tearDown only has to stop
        // it.
        stopKoin()
    }

    @Test
    fun aVersion9DatabaseMigratesTo22KeepingTheUserAndTheHistory() {
        val context = RuntimeEnvironment.getApplication()
        // The name has to match the file DatabaseFactory opens. Otherwise the app would create an
        // empty database instead of migrating this one.
        val config = SupportSQLiteOpenHelper.Configuration.builder(context)
            .name("thirty_day_fitness_database")
            .callback(object : SupportSQLiteOpenHelper.Callback(9) {
                override fun onCreate(db: SupportSQLiteDatabase) = VERSION_9.forEach(db::execSQL)
                // This helper upgrades nothing; its only job is to create the version-9 file.
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            })
            .build()
        FrameworkSQLiteOpenHelperFactory().create(config).run {
            // Reading writableDatabase is what opens the file and triggers onCreate. close then
            // releases the file before the app's own helper opens it.
            writableDatabase
            close()
        }

        val koin = startKoin { androidContext(context) }.koin
        // Called with the root scope and empty parameters, it builds the app's database directly.
        // The first DAO call opens the file and runs the migrations from version 9.
        val database = DatabaseFactory(koin._scopeRegistry.rootScope, parametersOf()) as TDFDatabase

        runBlocking {
            // The inserted user has to survive every migration; if get returns null, the !! fails
            // the test here.
            val user = database.userInfoDao().get()!!
            assertEquals("Ann", user.name)
            // The version-9 column held the integer 62. After migration the weight reads back as
            // the Double 62.0, compared with zero tolerance.
            assertEquals(62.0, user.weight, 0.0)
            // 12->13 gave the user the inactive plan of 3 workouts a week, 18->19 turned it into days.
            assertEquals(WeekPlanGenerator.workoutDaysFor(workoutsPerWeek = 3), user.preferredWorkoutDaysOfWeek)

            // Only the row for "workout_1" was inserted, with duration 1200 and the PLAN route as
            // its source. The migrated history must keep it as one entry with those values.
            val history = database.completedWorkoutDao().all("workout_1")
            assertEquals(1, history.size)
            assertEquals(WorkoutSource2.PLAN, history.single().workoutSource)
            assertEquals(1200, history.single().workoutDuration)
        }
        // Migrating from this schema sets mustResetData. It is read after the DAO calls, which are
        // what triggered the migrations.
        assertTrue(DatabaseMigrations.mustResetData)
    }

    private companion object {
        /**
         * onCreate runs the statements in order. The user row stores weight 62 and the BEGINNER_1
         * id. The workout row follows the column order: no warmup, cooldown cool_1, the PLAN
         * route, both skip flags 0, duration 1200, repetitions 1, calories 150, the millisecond
         * date, the fitness level id, no challenge fields, and plan week 0.
         */
        val VERSION_9 = listOf(
            "CREATE TABLE `me_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `settings_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `subscription_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `purchase_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `body_part_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `circuit_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `exercise_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `focus_image_table` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `goal_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `muscle_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `sound_table` (`id` TEXT NOT NULL, `audio` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `tool_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `workout_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `set_table` (`circuitId` TEXT NOT NULL, `order` INTEGER NOT NULL, `type` TEXT NOT NULL, `repetitions` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `exerciseId` TEXT, PRIMARY KEY(`circuitId`, `order`))",
            "CREATE TABLE `workout_favorites_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `workout_circuit_join` (`workout` TEXT NOT NULL, `circuit` TEXT NOT NULL, `repetitions` INTEGER NOT NULL, PRIMARY KEY(`workout`, `circuit`))",
            "CREATE TABLE `workout_goal_join` (`workout` TEXT NOT NULL, `goal` TEXT NOT NULL, PRIMARY KEY(`workout`, `goal`))",
            "CREATE TABLE `exercise_body_part_join` (`exerciseId` TEXT NOT NULL, `bodyPartId` TEXT NOT NULL, PRIMARY KEY(`exerciseId`, `bodyPartId`))",
            "CREATE TABLE `exercise_muscle_join` (`exerciseId` TEXT NOT NULL, `muscleId` TEXT NOT NULL, PRIMARY KEY(`exerciseId`, `muscleId`))",
            "CREATE TABLE `exercise_tool_join` (`exerciseId` TEXT NOT NULL, `toolId` TEXT NOT NULL, PRIMARY KEY(`exerciseId`, `toolId`))",
            "CREATE TABLE `user_info_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `fitnessLevel` TEXT NOT NULL, `totalLevelWorkoutTime` INTEGER NOT NULL, `birthDate` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `gender` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "INSERT INTO `user_info_table` VALUES ('UserInfoID', 'Ann', '${FitnessLevel.BEGINNER_1.id}', 0, 0, 62, 'female')",
            "CREATE TABLE `completed_workout_info_table` (`workoutId` TEXT NOT NULL, `warmupId` TEXT, `cooldownId` TEXT, `workoutSource` TEXT NOT NULL, `skippedWarmup` INTEGER NOT NULL, `skippedCooldown` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `repetitions` INTEGER NOT NULL, `calories` INTEGER NOT NULL, `date` INTEGER NOT NULL, `userFitnessLevel` TEXT NOT NULL, `challengeId` TEXT, `challengeLevel` INTEGER, `challengeDay` INTEGER, `planWeekNumber` INTEGER, PRIMARY KEY(`workoutId`, `date`))",
            "INSERT INTO `completed_workout_info_table` VALUES ('workout_1', NULL, 'cool_1', '${WorkoutSource2.PLAN.route}', 0, 0, 1200, 1, 150, 1600000000000, '${FitnessLevel.BEGINNER_1.id}', NULL, NULL, NULL, 0)",
        )
    }
}
