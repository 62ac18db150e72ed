/*
 * Turns a day-plan DTO into the domain Day. Each filled slot becomes a Meal whose id pairs the
 * date with the meal time, and that Meal wraps a Recipe built from the slot's RecipeDto.
 */
package mapper

import androidx.core.net.toUri
import app.mealplan.model.Calories
import app.mealplan.model.Day
import app.mealplan.model.Meal
import app.mealplan.model.Minute
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.MealTimes
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import java.time.LocalDate

/**
 * Meals keep the fixed order breakfast, lunch, snack, dinner, so a plan with only lunch and dinner
 * set gives a two-meal list in that order.
 */
fun DayMealPlanDto.toDay(): Day {
    // Meal times without a recipe are left out
    val meals = listOfNotNull(
        breakfast?.let { recipeDto ->
            recipeDto.toMeal(scheduledAt, MealTimes.Breakfast)
        },
        lunch?.let { recipeDto ->
            recipeDto.toMeal(scheduledAt, MealTimes.Lunch)
        },
        snack?.let { recipeDto ->
            recipeDto.toMeal(scheduledAt, MealTimes.Snack)
        },
        dinner?.let { recipeDto ->
            recipeDto.toMeal(scheduledAt, MealTimes.Dinner)
        }
    )

    return Day(
        date = scheduledAt,
        meals = meals
    )
}

/**
 * toInt truncates the calories toward zero, so 412.9 becomes 412; largePreview is parsed into a
 * Uri and totalTime is wrapped as minutes.
 */
fun RecipeDto.toMeal(date: LocalDate, mealTime: MealTimes): Meal {
    // Meals and tags are always empty here because RecipeDto does not carry them.
    val recipe = Recipe(
        id = RecipeId(id),
        image = largePreview.toUri(),
        name = title,
        preparationTime = Minute(totalTime),
        calories = Calories(calories.toInt()),
        meals = emptyList(),
        tags = emptyList()
    )

    // The title is the meal time itself, and the completion flag comes straight from the DTO.
    return Meal(
        id = DayMealId(date, mealTime),
        title = mealTime,
        recipe = recipe,
        isCompleted = isCompleted
    )
}
