/*
 * Loads a day meal's recipe and the recipes it can be swapped for, and exposes them through state
 * flows that hide their empty starting values. load reads the current plan for the meal's date and
 * finds the matching meal. It then queries alternatives before writing the id, recipe and
 * alternatives states. If the plan or meal is missing, load returns without touching the flows,
 * though currentDayMealId has already been set.
 */
package app.mealplans.replace

import app.mealplan.storage.toDomainRecipe
import app.mealplan.storage.MealPlansRepository
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import mapper.toDay

class LoadReplaceRecipeDataUseCase(
    private val mealPlansRepository: MealPlansRepository,
) {

    var currentDayMealId: DayMealId? = null

    val selectedRecipeIdFlow: Flow<RecipeId>
        get() = selectedRecipeIdState.filterNotNull()

    /**
     * This state is public and mutable, so callers can set the selected id directly, and
     * selectedRecipeIdFlow sees those writes with nulls dropped.
     */
    val selectedRecipeIdState = MutableStateFlow<RecipeId?>(null)

    val selectedRecipeFlow: Flow<Recipe>
        get() = selectedRecipeState.filterNotNull()

    private val selectedRecipeState = MutableStateFlow<Recipe?>(null)

    // Empty lists (such as the initial value) are not emitted.
    val alternativeRecipesFlow: Flow<List<Recipe>>
        get() = alternativeRecipesState.filter { it.isNotEmpty() }

    private val alternativeRecipesState = MutableStateFlow<List<Recipe>>(emptyList())

    suspend fun load(dayMealIdState: DayMealId) {
        currentDayMealId = dayMealIdState
        // first() takes only the plan as it is now, so later changes to it are not followed.
        val dayMealPlanDto = mealPlansRepository.observeMealPlan(dayMealIdState.date).first() ?: return
        val dayMealPlan = dayMealPlanDto.toDay()

        val recipe = dayMealPlan
            .meals
            .firstOrNull { it.id == dayMealIdState }
            ?.recipe
            ?: return

        val alternativeRecipes = loadAlternativeRecipes(
            currentRecipeId = recipe.id
        )

        // These writes come after the alternatives query, so if that query throws, all three
        // states keep their previous values.
        selectedRecipeIdState.value = recipe.id
        selectedRecipeState.value = recipe
        alternativeRecipesState.value = alternativeRecipes
    }

    private suspend fun loadAlternativeRecipes(currentRecipeId: RecipeId): List<Recipe> {
        // The current recipe's id is passed as recipeId.
        val entities = mealPlansRepository.db.recipeDao().getAlternativeRecipes(recipeId = currentRecipeId.value)

        val recipes = entities.map { it.toDomainRecipe() }

        return recipes
    }
}
