package app.data.plan

import app.workout.entity.DayMealPlanEntity
import app.workout.entity.MealType
import app.workout.entity.ScheduledRecipe
import java.time.LocalDate

/**
 * The day's four meal slots by meal type; an empty slot maps to null.
 */
fun DayMealPlanEntity.toMealRecipesMap(): Map<MealType, ScheduledRecipe?> =
    mapOf(
        MealType.BREAKFAST to breakfast,
        MealType.LUNCH to lunch,
        MealType.SNACK to snack,
        MealType.DINNER to dinner
    )

/**
 * A meal type missing from the map leaves its slot empty.
 */
fun Map<MealType, ScheduledRecipe?>.toDayMealPlanEntity(date: LocalDate): DayMealPlanEntity =
    DayMealPlanEntity(
        scheduledAt = date,
        breakfast = this[MealType.BREAKFAST],
        lunch = this[MealType.LUNCH],
        snack = this[MealType.SNACK],
        dinner = this[MealType.DINNER]
    )

/**
 * The ids of every recipe scheduled on these days, whatever the meal.
 */
fun List<DayMealPlanEntity>.createSetOfScheduledRecipes(): Set<String> =
    flatMap { listOfNotNull(it.breakfast, it.lunch, it.snack, it.dinner) }
        .mapTo(mutableSetOf()) { it.recipeId }
