/*
 * Reads the recipe currently planned for one meal of a day, and writes a new recipe id for that
 * meal, both through the meal plans repository.
 */
package app.mealplans.replace

import app.mealplan.storage.MealPlansRepository
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import kotlinx.coroutines.flow.first
import mapper.toDay
import java.util.NoSuchElementException

class ReplaceRecipeUseCase(
    val mealPlansRepository: MealPlansRepository
) {
    suspend fun loadOldRecipe(dayMealId: DayMealId): Recipe? {
        return try {
            mealPlansRepository
                .observeMealPlan(dayMealId.date)
                .first()
                ?.toDay()
                ?.meals
                ?.find { it.id == dayMealId }
                ?.recipe
        } catch (e: NoSuchElementException) {
            null
        }
    }

    /**
     * Compares nothing itself; the view model checks that the ids differ before calling it.
     */
    suspend fun replaceIfDifferent(dayMealId: DayMealId, newRecipeId: RecipeId) {
        mealPlansRepository.replaceRecipeInMealPlans(dayMealId, newRecipeId)
    }
}
