/*
 * Stores one meal plan per calendar day, with up to four scheduled recipes, each saved as prefixed
 * columns in the same row.
 */
package app.workout.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

/**
 * With the prefixes, the columns are named breakfast_recipeId, breakfast_isCompleted and so on, so
 * the four meals never clash; a meal whose columns are all null is read back as null.
 */
@Entity(tableName = "day_meal_plan_table")
data class DayMealPlanEntity(
    @PrimaryKey @JvmField val scheduledAt: LocalDate,
    @Embedded(prefix = "breakfast_") @JvmField val breakfast: ScheduledRecipe?,
    @Embedded(prefix = "lunch_") @JvmField val lunch: ScheduledRecipe?,
    @Embedded(prefix = "snack_") @JvmField val snack: ScheduledRecipe?,
    @Embedded(prefix = "dinner_") @JvmField val dinner: ScheduledRecipe?
)
