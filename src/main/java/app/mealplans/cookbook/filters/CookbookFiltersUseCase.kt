/*
 * Filters the user's favorite recipes by search query, diet, ingredients, meal time, preparation
 * time and calories, and caches each result by filter set and query. loadRecipes awaits a single
 * lazily started fetch of all favorites, then chains sequence filters. The diet and ingredient
 * filters ask the repository for matching recipe ids, while the other groups use the predicates in
 * the companion object. Within a group the enabled checks are combined with OR, and the groups are
 * combined with AND. filtersState starts from defaultFilters, but loadRecipes takes its filters as
 * a parameter and does not read it.
 */
package app.mealplans.cookbook.filters

import app.args.DispatcherProvider
import app.di.filterByQuery
import app.mealplan.model.FoodItem
import app.mealplans.cookbook.CookbookRepository
import com.dormevan.thirtydayfitness.domain.mealplans.MealTimes
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow

class CookbookFilters(
    private val cookbookRepository: CookbookRepository,
    dispatcherProvider: DispatcherProvider
) {

    var filtersState: MutableStateFlow<SelectedFilters> = MutableStateFlow(defaultFilters)

    /**
     * Keyed by the filter selection plus the query string, so lookups depend on SelectedFilters
     * equality. Nothing here removes entries, so a repeated pair returns the stored list without
     * touching the repository.
     */
    val recipesCache = mutableMapOf<Pair<SelectedFilters, String>, List<Recipe>>()

    /**
     * Runs in GlobalScope rather than a scope tied to this object. The Deferred keeps its result,
     * so the favorites are fetched once and every later await gets the same list.
     */
    private val recipes = GlobalScope.async(
        // started lazily, on the first await
        dispatcherProvider.dispatcher(), CoroutineStart.LAZY
    ) {
        cookbookRepository.getFavoriteRecipes()
    }

    suspend fun loadRecipes(filters: SelectedFilters, searchQuery: String): List<Recipe> {
        val cacheKey = Pair(filters, searchQuery)
        if (cacheKey in recipesCache) {
            return recipesCache[cacheKey]!!
        }
        // The first caller to get here starts the fetch and suspends until it completes.
        val allRecipes = recipes.await()

        // The query filter runs first on recipe names. The filter arguments are evaluated before
        // the sequence runs, so both repository id lookups happen on each uncached call. For
        // example, with breakfast, dinner and 30 minutes enabled, a recipe must be a breakfast or
        // dinner recipe and take at most 30 minutes; the empty calorie group passes everything.
        val filteredRecipes = allRecipes
            .filterByQuery(searchQuery) { it.name }
            .asSequence()
            .filter(filters.diets.matchesRecipeMealPlan())
            .filter(filters.foodItems.matchesRecipeMealPlan())
            .filter(allMatch(listOf(
                allOf(enabledPredicates(
                    breakfastPredicate to filters.meals.breakfast,
                    lunchPredicate to filters.meals.lunch,
                    snackPredicate to filters.meals.snack,
                    dinnerPredicate to filters.meals.dinner
                )),
                allOf(enabledPredicates(
                    prepUpTo15Predicate to filters.preparationTime.fifteenMinutes,
                    prepUpTo30Predicate to filters.preparationTime.thirtyMinutes,
                    prepUpTo45Predicate to filters.preparationTime.fortyfiveMinutes,
                    prepUpTo60Predicate to filters.preparationTime.sixtyMinutes
                )),
                allOf(enabledPredicates(
                    caloriesUpTo100Predicate to filters.caloriesAmount.upTo100calories,
                    calories101To200Predicate to filters.caloriesAmount.between100and200calories,
                    calories201To300Predicate to filters.caloriesAmount.between200and300calories,
                    calories301To400Predicate to filters.caloriesAmount.between300and400calories,
                    caloriesAtLeast400Predicate to filters.caloriesAmount.moreThan400
                ))
            )))
            .toList()

        recipesCache[cacheKey] = filteredRecipes

        return filteredRecipes
    }

    /**
     * Collects a tag for each enabled diet, e.g. vegan and glutenFree give {"diet_vegan",
     * "diet_gluten_free"}. The repository is queried even when no diet is enabled, so whatever it
     * returns for an empty set decides which recipes pass.
     */
    private suspend fun SelectedFilters.Diet.matchesRecipeMealPlan(): (Recipe) -> Boolean {
        val types = arrayOf(
            "diet_vegan".takeIf { vegan },
            "diet_vegetarian".takeIf { vegetarian },
            "diet_pescatarian".takeIf { pescatarian },
            "diet_gluten_free".takeIf { glutenFree },
        ).filterNotNullTo(mutableSetOf())

        val ids = cookbookRepository.getRecipeIdsByQuery(types)
        return { it.id in ids }
    }

    /**
     * Turns the selected food items into ids. An empty selection passes every recipe and skips the
     * repository call.
     */
    private suspend fun Set<FoodItem>.matchesRecipeMealPlan(): (Recipe) -> Boolean {
        val ids = map { it.id }.toSet()
        if (ids.isEmpty()) return { true } // return true if no food items are selected
        val recipeIds = cookbookRepository.getRecipeIdsByIngredients(ids)
        return { it.id in recipeIds }
    }

    companion object {

        /**
         * Every flag is false and no food items are set, so each predicate group is empty and
         * passes all recipes. Only the query and the diet lookup can narrow the list.
         */
        val defaultFilters = SelectedFilters(
            meals = SelectedFilters.Meals(
                breakfast = false, lunch = false, snack = false, dinner = false
            ),
            diets = SelectedFilters.Diet(
                vegan = false, vegetarian = false, pescatarian = false, glutenFree = false,
            ),
            preparationTime = SelectedFilters.PreparationTime(
                fifteenMinutes = false,
                thirtyMinutes = false,
                fortyfiveMinutes = false,
                sixtyMinutes = false
            ),
            caloriesAmount = SelectedFilters.CaloriesAmount(
                upTo100calories = false,
                between100and200calories = false,
                between200and300calories = false,
                between300and400calories = false,
                moreThan400 = false,
            ),
            foodItems = emptySet()
        )

        private val breakfastPredicate: (Recipe) -> Boolean = { recipe -> recipe.meals.any { it is MealTimes.Breakfast } }
        private val lunchPredicate: (Recipe) -> Boolean = { recipe -> recipe.meals.any { it is MealTimes.Lunch } }
        private val snackPredicate: (Recipe) -> Boolean = { recipe -> recipe.meals.any { it is MealTimes.Snack } }
        private val dinnerPredicate: (Recipe) -> Boolean = { recipe -> recipe.meals.any { it is MealTimes.Dinner } }

        /**
         * These thresholds are cumulative: a 10-minute recipe passes all four. Enabling 15 and 60
         * together behaves like a single at-most-60 check, because the group uses OR.
         */
        private val prepUpTo15Predicate: (Recipe) -> Boolean = { recipe -> recipe.preparationTime.value <= 15 }
        private val prepUpTo30Predicate: (Recipe) -> Boolean = { recipe -> recipe.preparationTime.value <= 30 }
        private val prepUpTo45Predicate: (Recipe) -> Boolean = { recipe -> recipe.preparationTime.value <= 45 }
        private val prepUpTo60Predicate: (Recipe) -> Boolean = { recipe -> recipe.preparationTime.value <= 60 }

        /**
         * A recipe at exactly 100 matches only the first band. A recipe at exactly 400 matches
         * both the 301..400 band and the at-least-400 band.
         */
        private val caloriesUpTo100Predicate: (Recipe) -> Boolean = { recipe -> recipe.calories.value <= 100 }
        private val calories101To200Predicate: (Recipe) -> Boolean = { recipe -> recipe.calories.value in 101..200 }
        private val calories201To300Predicate: (Recipe) -> Boolean = { recipe -> recipe.calories.value in 201..300 }
        private val calories301To400Predicate: (Recipe) -> Boolean = { recipe -> recipe.calories.value in 301..400 }
        private val caloriesAtLeast400Predicate: (Recipe) -> Boolean = { recipe -> recipe.calories.value >= 400 }

        // utility function: returns a list of predicates from a list of pairs, where each pair is a predicate and a boolean indicating whether the predicate should be applied
        private fun enabledPredicates(vararg pairs: Pair<(Recipe) -> Boolean, Boolean>): MutableList<(Recipe) -> Boolean> {
            // Keeps the predicates in argument order, only those whose flag is true.
            val enabledPredicates = mutableListOf<(Recipe) -> Boolean>()
            pairs.forEach { pair ->
                val shouldFilter = pair.second
                val predicate = if (shouldFilter) pair.first else null
                if (predicate == null) return@forEach
                enabledPredicates += predicate
            }
            return enabledPredicates
        }

        // utility function: matches a recipe if any of the given predicates matches it ("OR" logic)
        // will return true if no predicates are enabled
        private fun allOf(predicates: List<(Recipe) -> Boolean>): (Recipe) -> Boolean {
            // For example, with breakfast and lunch enabled, a dinner-only recipe fails and a
            // lunch recipe passes.
            val filter: (Recipe) -> Boolean = { recipe: Recipe ->
                // if no predicates are enabled, return true for all recipes
                predicates.isEmpty() || predicates.any { it.invoke(recipe) }
            }
            return filter
        }

        // utility function: matches a recipe if all of the given predicates match it
        private fun allMatch(
            predicates: List<(Recipe) -> Boolean>
        ): (Recipe) -> Boolean = { recipe -> predicates.all { it(recipe) } }
    }

}
