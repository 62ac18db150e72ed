package app

import android.content.Context
import app.di.formatCalories
import app.di.formatRecipeTime
import app.mealplan.model.Calories
import app.mealplan.model.Minute
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem

/** A recipe's time for list rows, e.g. "15 min". */
fun formatRecipeTime(timeMinutes: Minute, context: Context): String = timeMinutes.formatRecipeTime(context)

/** A recipe's energy for list rows, e.g. "420 kcal". */
fun formatCalories(calories: Calories, context: Context): String = calories.formatCalories(context)

/** The cookbook's and favourites' row for a recipe. */
fun Recipe.toCookbookUiEntity() = CookbookRecipeUiListItem.CookbookRecipeUiEntity(
    id = id,
    name = name,
    preparationTime = preparationTime,
    calories = calories,
    image = image,
)
