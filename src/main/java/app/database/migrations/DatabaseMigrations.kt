/*
 * Holds the Room Migration steps that carry an on-device SQLite schema from version 9 up to
 * version 22, one object per consecutive version pair, each issuing raw SQL through
 * SupportSQLiteDatabase.execSQL. Room chains these steps in version order when a user upgrades
 * across several versions, so each step may assume the schema the previous one left behind. Where
 * SQLite cannot change a column in place, a step creates a temporary table, copies rows with an
 * explicit column list so new columns take their DEFAULT, drops the old table and renames the new
 * one. The 10 to 11 step also sets the shared mustResetData flag, and the 18 to 19 step reads the
 * stored weekly workout count to build a column default.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.exercise.WeekPlanGenerator
import app.onboarding.ActivityLevel
import timber.log.Timber

/**
 * Android Jetpack Room migrations.
 */
object DatabaseMigrations {

	/**
	 * Adds four tables with IF NOT EXISTS, so a table that already exists is left as it is instead
	 * of failing the step. challenge_table is keyed on id plus language here, so one id may appear
	 * once per language; the 11 to 12 step narrows this key to id alone.
	 */
	val MIGRATION_9_10 = object : Migration(9, 10) {
		override fun migrate(database: SupportSQLiteDatabase) {
			database.execSQL("CREATE TABLE IF NOT EXISTS `challenge_table` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `gender` TEXT NOT NULL, `focuses` TEXT NOT NULL, PRIMARY KEY(`id`, `language`))")
			database.execSQL("CREATE TABLE IF NOT EXISTS `started_challenge_state_table` (`challengeId` TEXT NOT NULL, `level` INTEGER NOT NULL, `daysCompleted` INTEGER NOT NULL, `lastCompletedDayDate` INTEGER, `currentConsecutiveDays` INTEGER NOT NULL, PRIMARY KEY(`challengeId`))")
			// Keyed on workoutId plus date, so the same workout done again is stored as a separate
			// row for each date.
			database.execSQL("CREATE TABLE IF NOT EXISTS `completed_workout_info_table` (`workoutId` TEXT NOT NULL, `warmupId` TEXT, `cooldownId` TEXT, `workoutSource` TEXT NOT NULL, `skippedWarmup` INTEGER NOT NULL, `skippedCooldown` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `repetitions` INTEGER NOT NULL, `calories` INTEGER NOT NULL, `date` INTEGER NOT NULL, `userFitnessLevel` TEXT NOT NULL, `challengeId` TEXT, `challengeLevel` INTEGER, `challengeDay` INTEGER, `planWeekNumber` INTEGER, PRIMARY KEY(`workoutId`, `date`))")
			database.execSQL("CREATE TABLE IF NOT EXISTS `user_info_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `fitnessLevel` TEXT NOT NULL, `totalLevelWorkoutTime` INTEGER NOT NULL, `birthDate` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `gender` TEXT NOT NULL, PRIMARY KEY(`id`))")
		}
	}

	/**
	 * Starts false and is set to true only by the 10 to 11 step; nothing in this object sets it
	 * back, so once that step has run the flag stays true for the life of the process. It can only
	 * become true while Room is running migrations, so code that reads it sees true only after a
	 * database at version 10 or below has been opened and upgraded.
	 */
	var mustResetData = false

	/**
	 * Drops me_table and settings_table without copying their rows anywhere, so their contents are
	 * gone after this step; the flag is raised before the drops. DROP TABLE has no IF EXISTS here,
	 * so the step throws if either table is absent.
	 */
	val MIGRATION_10_11 = object : Migration(10, 11) {
		override fun migrate(database: SupportSQLiteDatabase) {
			mustResetData = true
			database.execSQL("DROP TABLE `me_table`")
			database.execSQL("DROP TABLE `settings_table`")
		}
	}

	/**
	 * Recreates ten content tables under the same names with a single-column id primary key;
	 * language stays an ordinary column, so the new key allows only one row per id whatever its
	 * language. No rows are copied, so every one of these tables is empty once the step finishes.
	 */
	val MIGRATION_11_12 = object : Migration(11, 12) {
		override fun migrate(database: SupportSQLiteDatabase) {
			val bodyPartTable =
				"CREATE TABLE IF NOT EXISTS `body_part_table_new` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))"
			val challengeTable =
				"CREATE TABLE IF NOT EXISTS `challenge_table_new` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `gender` TEXT NOT NULL, `focuses` TEXT NOT NULL, PRIMARY KEY(`id`))"
			val circuitTable =
				"CREATE TABLE IF NOT EXISTS `circuit_table_new` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))"
			val exerciseTable =
				"CREATE TABLE IF NOT EXISTS `exercise_table_new` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `focus` TEXT NOT NULL, `level` TEXT NOT NULL, `alternationType` TEXT NOT NULL, `largePreview` TEXT NOT NULL, `smallPreview` TEXT NOT NULL, `video` TEXT NOT NULL, `sound` TEXT NOT NULL, PRIMARY KEY(`id`))"
			val focusImageTable =
				"CREATE TABLE IF NOT EXISTS `focus_image_table_new` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `focus` TEXT NOT NULL, `gender` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))"
			val goalTable =
				"CREATE TABLE IF NOT EXISTS `goal_table_new` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))"
			val muscleTable =
				"CREATE TABLE IF NOT EXISTS `muscle_table_new` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))"
			val soundTable =
				"CREATE TABLE IF NOT EXISTS `sound_table_new` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `text` TEXT NOT NULL, `audioType` TEXT NOT NULL, `audio` TEXT NOT NULL, `value` INTEGER NOT NULL, `alternationType` TEXT NOT NULL, PRIMARY KEY(`id`))"
			val toolTable =
				"CREATE TABLE IF NOT EXISTS `tool_table_new` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))"
			val workoutTable =
				"CREATE TABLE IF NOT EXISTS `workout_table_new` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `name` TEXT NOT NULL, `info` TEXT NOT NULL, `calories` INTEGER NOT NULL, `description` TEXT NOT NULL, `duration` INTEGER NOT NULL, `focus` TEXT NOT NULL, `isSample` INTEGER NOT NULL, `measurable` INTEGER NOT NULL, `level` TEXT NOT NULL, `timeCapped` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))"


			val dropBodyPartTable = "DROP TABLE `body_part_table`"
			val dropChallengeTable = "DROP TABLE `challenge_table`"
			val dropCircuitTable = "DROP TABLE `circuit_table`"
			val dropExerciseTable = "DROP TABLE `exercise_table`"
			val dropFocusImageTable = "DROP TABLE `focus_image_table`"
			val dropGoalTable = "DROP TABLE `goal_table`"
			val dropMuscleTable = "DROP TABLE `muscle_table`"
			val dropSoundTable = "DROP TABLE `sound_table`"
			val dropToolTable = "DROP TABLE `tool_table`"
			val dropWorkoutTable = "DROP TABLE `workout_table`"

			val renameBodyPartTable =
				"ALTER TABLE body_part_table_new RENAME TO body_part_table"
			val renameChallengeTable =
				"ALTER TABLE challenge_table_new RENAME TO challenge_table"
			val renameCircuitTable =
				"ALTER TABLE circuit_table_new RENAME TO circuit_table"
			val renameExerciseTable =
				"ALTER TABLE exercise_table_new RENAME TO exercise_table"
			val renameFocusImageTable =
				"ALTER TABLE focus_image_table_new RENAME TO focus_image_table"
			val renameGoalTable = "ALTER TABLE goal_table_new RENAME TO goal_table"
			val renameMuscleTable = "ALTER TABLE muscle_table_new RENAME TO muscle_table"
			val renameSoundTable = "ALTER TABLE sound_table_new RENAME TO sound_table"
			val renameToolTable = "ALTER TABLE tool_table_new RENAME TO tool_table"
			val renameWorkoutTable = "ALTER TABLE workout_table_new RENAME TO workout_table"

			// Order matters: all _new tables are created first, the originals are dropped next,
			// and only then are the new ones renamed, because SQLite refuses to rename a table
			// onto a name that is still in use.
			database.execSQL(bodyPartTable)
			database.execSQL(challengeTable)
			database.execSQL(circuitTable)
			database.execSQL(exerciseTable)
			database.execSQL(focusImageTable)
			database.execSQL(goalTable)
			database.execSQL(muscleTable)
			database.execSQL(soundTable)
			database.execSQL(toolTable)
			database.execSQL(workoutTable)
			database.execSQL(dropBodyPartTable)
			database.execSQL(dropChallengeTable)
			database.execSQL(dropCircuitTable)
			database.execSQL(dropExerciseTable)
			database.execSQL(dropFocusImageTable)
			database.execSQL(dropGoalTable)
			database.execSQL(dropMuscleTable)
			database.execSQL(dropSoundTable)
			database.execSQL(dropToolTable)
			database.execSQL(dropWorkoutTable)
			database.execSQL(renameBodyPartTable)
			database.execSQL(renameChallengeTable)
			database.execSQL(renameCircuitTable)
			database.execSQL(renameExerciseTable)
			database.execSQL(renameFocusImageTable)
			database.execSQL(renameGoalTable)
			database.execSQL(renameMuscleTable)
			database.execSQL(renameSoundTable)
			database.execSQL(renameToolTable)
			database.execSQL(renameWorkoutTable)
		}
	}

	/**
	 * Rebuilds user_info_table to change weight from INTEGER to REAL and add four columns; SQLite
	 * cannot change a column's type in place, hence the create, copy, drop, rename sequence.
	 */
	val MIGRATION_12_13 = object : Migration(12, 13) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// The two workout defaults are read from ActivityLevel.INACTIVE when the step runs and
			// written into the schema text, so existing rows get those values; height and
			// targetWeight get the literal defaults 0 and 80.
			val newTable =
				"CREATE TABLE IF NOT EXISTS `user_info_table_new` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `fitnessLevel` TEXT NOT NULL, `totalLevelWorkoutTime` INTEGER NOT NULL, `birthDate` INTEGER NOT NULL, `weight` REAL NOT NULL, `gender` TEXT NOT NULL, `numberOfWorkoutsPerWeek` INTEGER NOT NULL DEFAULT ${ActivityLevel.INACTIVE.workoutsPerWeek}, `dailyWorkoutTimeMinutes` INTEGER NOT NULL DEFAULT ${ActivityLevel.INACTIVE.recommendedMinutes}, `height` REAL NOT NULL DEFAULT 0, `targetWeight` REAL NOT NULL DEFAULT 80, PRIMARY KEY(`id`))"
			database.execSQL(newTable)

			// Only the seven old columns are named, so for each copied row the four new columns
			// take their DEFAULT values, and the integer weight is stored in the REAL column.
			val copyTable =
				"INSERT INTO user_info_table_new(id, name, fitnessLevel, totalLevelWorkoutTime, birthDate, weight, gender) SELECT id, name, fitnessLevel, totalLevelWorkoutTime, birthDate, weight, gender FROM user_info_table"
			database.execSQL(copyTable)

			// The drop has to come before the rename below, since the target name must be free.
			val dropTable = "DROP TABLE user_info_table"
			database.execSQL(dropTable)

			val renameTable = "ALTER TABLE user_info_table_new RENAME TO user_info_table"
			database.execSQL(renameTable)
		}
	}

	/**
	 * Creates the food, diet and recipe tables. Tables whose names end in _join map pairs of ids
	 * with a composite primary key, so each pair is stored at most once.
	 */
	val MIGRATION_13_14 = object : Migration(13, 14) {
		override fun migrate(database: SupportSQLiteDatabase) {
			val foodCategoryTable =
				"CREATE TABLE IF NOT EXISTS `food_category_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `isPresentInOnboarding` INTEGER NOT NULL, PRIMARY KEY(`id`))"
			database.execSQL(foodCategoryTable)
			val foodItemTable =
				"CREATE TABLE IF NOT EXISTS `food_item_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `shoppingListCategoryId` TEXT NOT NULL, PRIMARY KEY(`id`))"
			database.execSQL(foodItemTable)
			val foodItemFoodCategoryTable =
				"CREATE TABLE IF NOT EXISTS `food_item_food_category_join` (`foodItemId` TEXT NOT NULL, `foodCategoryId` TEXT NOT NULL, PRIMARY KEY(`foodItemId`, `foodCategoryId`))"
			database.execSQL(foodItemFoodCategoryTable)
			// order is quoted with backticks because ORDER is an SQL keyword and would not parse
			// as a bare column name.
			val dietTable =
				"CREATE TABLE IF NOT EXISTS `diet_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `shortDescription` TEXT NOT NULL, `longDescription` TEXT NOT NULL, `order` INTEGER NOT NULL, `isStandard` INTEGER NOT NULL, `image` TEXT NOT NULL, PRIMARY KEY(`id`))"
			database.execSQL(dietTable)
			val dietBlacklistedFoodCategoryTable =
				"CREATE TABLE IF NOT EXISTS `diet_blacklisted_food_category_join` (`dietId` TEXT NOT NULL, `blacklistedFoodCategoryId` TEXT NOT NULL, PRIMARY KEY(`dietId`, `blacklistedFoodCategoryId`))"
			database.execSQL(dietBlacklistedFoodCategoryTable)
			val unitTable =
				"CREATE TABLE IF NOT EXISTS `unit_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))"
			database.execSQL(unitTable)
			val ingredientTable =
				"CREATE TABLE IF NOT EXISTS `ingredient_table` (`id` TEXT NOT NULL, `foodItemId` TEXT NOT NULL, `singularShoppingListDescription` TEXT NOT NULL, `pluralShoppingListDescription` TEXT NOT NULL, `unitId` TEXT, PRIMARY KEY(`id`))"
			database.execSQL(ingredientTable)
			val recipeTable =
				"CREATE TABLE IF NOT EXISTS `recipe_table` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `smallPreview` TEXT NOT NULL, `largePreview` TEXT NOT NULL, `tags` TEXT NOT NULL, `activeTime` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL, `instructions` TEXT NOT NULL, `calories` REAL NOT NULL, `proteins` REAL NOT NULL, `carbs` TEXT NOT NULL, `fats` TEXT NOT NULL, `otherNutrients` TEXT NOT NULL, `vitamins` TEXT NOT NULL, `providerRecipeId` TEXT NOT NULL, `servings_description` TEXT NOT NULL, `servings_quantity` INTEGER NOT NULL, PRIMARY KEY(`id`))"
			database.execSQL(recipeTable)
			val recipeIngredientTable =
				"CREATE TABLE IF NOT EXISTS `recipe_ingredient_table` (`recipeId` TEXT NOT NULL, `ingredientId` TEXT NOT NULL, `description` TEXT NOT NULL, `quantity` REAL, PRIMARY KEY(`recipeId`, `ingredientId`))"
			database.execSQL(recipeIngredientTable)
			val recipeMealTable =
				"CREATE TABLE IF NOT EXISTS `recipe_meals_join` (`recipeId` TEXT NOT NULL, `mealId` TEXT NOT NULL, PRIMARY KEY(`recipeId`, `mealId`))"
			database.execSQL(recipeMealTable)
			val recipeAlternativeRecipeTable =
				"CREATE TABLE IF NOT EXISTS `recipe_alternative_recipe_join` (`recipeId` TEXT NOT NULL, `alternativeRecipeId` TEXT NOT NULL, PRIMARY KEY(`recipeId`, `alternativeRecipeId`))"
			database.execSQL(recipeAlternativeRecipeTable)
			val recipeHiddenFoodCategoryTable =
				"CREATE TABLE IF NOT EXISTS `recipe_hidden_food_categories_join` (`recipeId` TEXT NOT NULL, `hiddenFoodCategoryId` TEXT NOT NULL, PRIMARY KEY(`recipeId`, `hiddenFoodCategoryId`))"
			database.execSQL(recipeHiddenFoodCategoryTable)
			// One row per scheduledAt value; each meal slot has a nullable recipe id and
			// completion flag, so a day can have slots left empty.
			val dayMealPlanTable =
				"CREATE TABLE IF NOT EXISTS `day_meal_plan_table` (`scheduledAt` INTEGER NOT NULL, `breakfast_recipeId` TEXT, `breakfast_isCompleted` INTEGER, `lunch_recipeId` TEXT, `lunch_isCompleted` INTEGER, `snack_recipeId` TEXT, `snack_isCompleted` INTEGER, `dinner_recipeId` TEXT, `dinner_isCompleted` INTEGER, PRIMARY KEY(`scheduledAt`))"
			database.execSQL(dayMealPlanTable)
		}
	}

	/**
	 * Drops two tables together with their data; no replacement is created in this step, and each
	 * drop throws if its table is missing.
	 */
	val MIGRATION_14_15 = object : Migration(14, 15) {
		override fun migrate(database: SupportSQLiteDatabase) {
			val dropSubscriptionTable = "DROP TABLE `subscription_table`"
			val dropPurchaseTable = "DROP TABLE `purchase_table`"

			database.execSQL(dropSubscriptionTable)
			database.execSQL(dropPurchaseTable)
		}
	}

	/**
	 * Each added column is NOT NULL, which SQLite allows in ADD COLUMN only with a non-null
	 * DEFAULT; existing rows get 0 in all four columns.
	 */
	val MIGRATION_15_16 = object : Migration(15, 16) {
		override fun migrate(database: SupportSQLiteDatabase) {
			val hasHitPaywallColumn =
				"ALTER TABLE user_info_table ADD COLUMN `hasHitPaywall` INTEGER NOT NULL DEFAULT 0"
			database.execSQL(hasHitPaywallColumn)

			val reviewDisplayCount =
				"ALTER TABLE user_info_table ADD COLUMN `reviewPromptDisplayedCount` INTEGER NOT NULL DEFAULT 0"
			database.execSQL(reviewDisplayCount)

			val reviewSendToGoogleCount =
				"ALTER TABLE user_info_table ADD COLUMN `sentToGooglePlayCount` INTEGER NOT NULL DEFAULT 0"
			database.execSQL(reviewSendToGoogleCount)

			val liveWorkoutTime =
				"ALTER TABLE user_info_table ADD COLUMN `secondsInLiveWorkout` INTEGER NOT NULL DEFAULT 0"
			database.execSQL(liveWorkoutTime)
		}
	}

	/**
	 * Backfills the skip flags for rows recorded without a warmup or cooldown id; rows that have
	 * an id keep their stored value. Example: a row with warmupId NULL and skippedWarmup 0 ends
	 * with skippedWarmup 1.
	 */
	val MIGRATION_16_17 = object : Migration(16, 17) {
		override fun migrate(database: SupportSQLiteDatabase) {

			// Only add values to the null columns, the others have already a value
			val setSkippedWarmup =
				"UPDATE completed_workout_info_table SET skippedWarmup = 1 WHERE warmupId is NULL"
			database.execSQL(setSkippedWarmup)

			val setSkippedCooldown =
				"UPDATE completed_workout_info_table SET skippedCooldown = 1 WHERE cooldownId is NULL"
			database.execSQL(setSkippedCooldown)
		}
	}

	/**
	 * Adds two per-user skip settings; existing users start at 0 for both.
	 */
	val MIGRATION_17_18 = object : Migration(17, 18) {
		override fun migrate(database: SupportSQLiteDatabase) {

			val skipWarmupColumn =
				"ALTER TABLE user_info_table ADD COLUMN `skipWarmup` INTEGER NOT NULL DEFAULT 0"
			database.execSQL(skipWarmupColumn)

			val skipCooldownColumn =
				"ALTER TABLE user_info_table ADD COLUMN `skipCooldown` INTEGER NOT NULL DEFAULT 0"
			database.execSQL(skipCooldownColumn)
		}
	}

	/**
	 * Adds nullable alternative and replacement columns and a new table, then rebuilds
	 * user_info_table so that numberOfWorkoutsPerWeek is dropped and preferredWorkoutDaysOfWeek
	 * takes its place.
	 */
	val MIGRATION_18_19 = object : Migration(18, 19) {
		override fun migrate(database: SupportSQLiteDatabase) {

			// Exercise
			val easierAlternative =
				"ALTER TABLE exercise_table ADD COLUMN `alternativeEasier` TEXT DEFAULT null"
			database.execSQL(easierAlternative)
			// The three alternative columns default to null, so exercises stored before this step
			// have no alternatives until their rows are rewritten.
			val sameAlternative =
				"ALTER TABLE exercise_table ADD COLUMN `alternativeSame` TEXT DEFAULT null"
			database.execSQL(sameAlternative)
			val harderAlternative =
				"ALTER TABLE exercise_table ADD COLUMN `alternativeHarder` TEXT DEFAULT null"
			database.execSQL(harderAlternative)

			// CompletedWorkoutInfo
			val planScheduledWorkoutId =
				"ALTER TABLE completed_workout_info_table ADD COLUMN `planScheduledWorkoutId` TEXT DEFAULT null"
			database.execSQL(planScheduledWorkoutId)
			val replacedWarmupExercises =
				"ALTER TABLE completed_workout_info_table ADD COLUMN `replacedWarmupExercises` TEXT DEFAULT null"
			database.execSQL(replacedWarmupExercises)
			val replacedWorkoutExercises =
				"ALTER TABLE completed_workout_info_table ADD COLUMN `replacedWorkoutExercises` TEXT DEFAULT null"
			database.execSQL(replacedWorkoutExercises)
			val replacedCooldownExercises =
				"ALTER TABLE completed_workout_info_table ADD COLUMN `replacedCooldownExercises` TEXT DEFAULT null"
			database.execSQL(replacedCooldownExercises)

			// PlanScheduledPastWorkout
			val planScheduledPastWorkoutTable =
				"CREATE TABLE IF NOT EXISTS `plan_scheduled_past_workout_table` (`id` TEXT NOT NULL, `workoutId` TEXT NOT NULL, `warmupId` TEXT NOT NULL, `cooldownId` TEXT NOT NULL, `weekNumber` INTEGER NOT NULL, `day` INTEGER NOT NULL, `completionDate` INTEGER, `replacedWarmupExercises` TEXT, `replacedWorkoutExercises` TEXT, `replacedCooldownExercises` TEXT, PRIMARY KEY(`id`))"
			// Each scheduled past workout row has its own id; completionDate and the replacement
			// columns are nullable, while workout, warmup and cooldown ids are required.
			database.execSQL(planScheduledPastWorkoutTable)

			// Computing updated weekly workout days
			val numberOfWorkoutsPerWeek = try {
				database
					.query("SELECT numberOfWorkoutsPerWeek FROM user_info_table")
					.apply { moveToFirst() }
					.getInt(0)
			} catch (t: Throwable) {
				Timber.e(t)
				ActivityLevel.INACTIVE.workoutsPerWeek
			}

			// The days are derived once, from that single count, and the result is applied to
			// every user row copied below.
			val programWorkoutDays = WeekPlanGenerator.workoutDaysFor(
				workoutsPerWeek = numberOfWorkoutsPerWeek
			)

			// UserInfo - copy the table by dropping the previous one and replacing by the same content
			val userInfoTable =
				"CREATE TABLE IF NOT EXISTS `user_info_table_temp` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `fitnessLevel` TEXT NOT NULL, `totalLevelWorkoutTime` INTEGER NOT NULL, `birthDate` INTEGER NOT NULL, `height` REAL NOT NULL, `weight` REAL NOT NULL, `targetWeight` REAL NOT NULL, `gender` TEXT NOT NULL, `preferredWorkoutDaysOfWeek` TEXT NOT NULL DEFAULT '${programWorkoutDays.joinToString(",") { it.value.toString() }}', `dailyWorkoutTimeMinutes` INTEGER NOT NULL, `hasHitPaywall` INTEGER NOT NULL, `reviewPromptDisplayedCount` INTEGER NOT NULL, `sentToGooglePlayCount` INTEGER NOT NULL, `secondsInLiveWorkout` INTEGER NOT NULL, `skipWarmup` INTEGER NOT NULL, `skipCooldown` INTEGER NOT NULL, PRIMARY KEY(`id`))"
			// The temp table leaves out numberOfWorkoutsPerWeek and adds
			// preferredWorkoutDaysOfWeek, whose DEFAULT is the value field of each computed day
			// joined with commas inside quotes; for days whose values are 1, 3 and 5 the default
			// would be '1,3,5'.
			database.execSQL(userInfoTable)

			val copyTable =
				"INSERT INTO user_info_table_temp(id, name, fitnessLevel, totalLevelWorkoutTime, birthDate, height, weight, targetWeight, gender, dailyWorkoutTimeMinutes, hasHitPaywall, reviewPromptDisplayedCount, sentToGooglePlayCount, secondsInLiveWorkout, skipWarmup, skipCooldown) SELECT id, name, fitnessLevel, totalLevelWorkoutTime, birthDate, height, weight, targetWeight, gender, dailyWorkoutTimeMinutes, hasHitPaywall, reviewPromptDisplayedCount, sentToGooglePlayCount, secondsInLiveWorkout, skipWarmup, skipCooldown FROM user_info_table"
			// preferredWorkoutDaysOfWeek is absent from the column list, so each copied row
			// receives the computed default; the other columns are matched by name and carried
			// over unchanged even though their order in the new table differs.
			database.execSQL(copyTable)

			val dropTable = "DROP TABLE user_info_table"
			database.execSQL(dropTable)

			val renameTable = "ALTER TABLE user_info_table_temp RENAME TO user_info_table"
			database.execSQL(renameTable)
		}
	}

	/**
	 * Rebuilds completed_workout_info_table to rename duration to workoutDuration and add three
	 * columns, then adds motivation to user_info_table.
	 */
	val MIGRATION_19_20 = object : Migration(19, 20) {
		override fun migrate(database: SupportSQLiteDatabase) {
			val completedWorkoutInfoTable =
				"CREATE TABLE IF NOT EXISTS `completed_workout_info_table_temp` (`workoutId` TEXT NOT NULL, `warmupId` TEXT, `cooldownId` TEXT, `workoutSource` TEXT NOT NULL, `skippedWarmup` INTEGER NOT NULL, `skippedCooldown` INTEGER NOT NULL, `workoutDuration` INTEGER NOT NULL, `warmupDuration` INTEGER NOT NULL DEFAULT 0, `cooldownDuration` INTEGER NOT NULL DEFAULT 0, `wasCompletedFromLive` INTEGER NOT NULL DEFAULT 1, `repetitions` INTEGER NOT NULL, `calories` INTEGER NOT NULL, `date` INTEGER NOT NULL, `userFitnessLevel` TEXT NOT NULL, `challengeId` TEXT, `challengeLevel` INTEGER, `challengeDay` INTEGER, `planWeekNumber` INTEGER, `planScheduledWorkoutId` TEXT, `replacedWarmupExercises` TEXT, `replacedWorkoutExercises` TEXT, `replacedCooldownExercises` TEXT, PRIMARY KEY(`workoutId`, `date`))"
			database.execSQL(completedWorkoutInfoTable)

			val copyTable =
				"INSERT INTO completed_workout_info_table_temp(workoutId, warmupId, cooldownId, workoutSource, skippedWarmup, skippedCooldown, workoutDuration, repetitions, calories, date, userFitnessLevel, challengeId, challengeLevel, challengeDay, planWeekNumber, planScheduledWorkoutId, replacedWarmupExercises, replacedWorkoutExercises, replacedCooldownExercises) SELECT workoutId, warmupId, cooldownId, workoutSource, skippedWarmup, skippedCooldown, duration, repetitions, calories, date, userFitnessLevel, challengeId, challengeLevel, challengeDay, planWeekNumber, planScheduledWorkoutId, replacedWarmupExercises, replacedWorkoutExercises, replacedCooldownExercises FROM completed_workout_info_table"
			// The old duration column lands in workoutDuration only by its position in the two
			// lists, so both lists must stay aligned; warmupDuration and cooldownDuration become 0
			// and wasCompletedFromLive becomes 1 for every existing row.
			database.execSQL(copyTable)

			val dropTable = "DROP TABLE completed_workout_info_table"
			database.execSQL(dropTable)

			val renameTable = "ALTER TABLE completed_workout_info_table_temp RENAME TO completed_workout_info_table"
			database.execSQL(renameTable)

			// A nullable column with a null default can be added in place, so user_info_table
			// needs no rebuild for it.
			val motivationColumn =
				"ALTER TABLE user_info_table ADD COLUMN `motivation` TEXT DEFAULT null"
			database.execSQL(motivationColumn)
		}
	}

	/**
	 * notification_table holds one row per identifier, while shown_notification_table keys on
	 * identifier plus showDate, so the same notification can be recorded once per show date.
	 */
	val MIGRATION_20_21 = object : Migration(20, 21) {
		override fun migrate(database: SupportSQLiteDatabase) {
			val notificationTable =
				"CREATE TABLE IF NOT EXISTS `notification_table` (`identifier` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, PRIMARY KEY(`identifier`))"
			database.execSQL(notificationTable)

			val shownNotificationTable =
				"CREATE TABLE IF NOT EXISTS `shown_notification_table` (`identifier` TEXT NOT NULL, `type` TEXT NOT NULL, `showDate` INTEGER NOT NULL, PRIMARY KEY(`identifier`, `showDate`))"
			database.execSQL(shownNotificationTable)
		}
	}

	val MIGRATION_21_22 = object : Migration(21, 22) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// Existing users get null in the new email column, since it is nullable and defaults
			// to null.
			database.execSQL("ALTER TABLE user_info_table ADD COLUMN `email` TEXT DEFAULT null")
		}
	}
}
