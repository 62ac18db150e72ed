package app.di

import android.content.Context
import app.mealplan.model.Calories
import app.mealplan.model.Minute
import com.dormevan.thirtydayfitness.R

/** A recipe's time as shown on meal cards, e.g. "15 min". */
fun Minute.formatRecipeTime(context: Context): String =
    context.getString(R.string.meal_plan_recipe_time, value)

/** A recipe's energy as shown on meal cards, e.g. "420 kcal". */
fun Calories.formatCalories(context: Context): String =
    context.getString(R.string.meal_plan_recipe_calories, value)
