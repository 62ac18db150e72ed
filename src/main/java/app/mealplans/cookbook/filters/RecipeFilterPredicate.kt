/*
 * Matches a recipe only when every filter accepts it; an empty filter list matches all.
 */
package app.mealplans.cookbook.filters

import com.dormevan.thirtydayfitness.domain.mealplans.Recipe

class RecipeFilterPredicate(
    private val filters: List<(Recipe) -> Boolean>
) : (Recipe) -> Boolean {

    override fun invoke(recipe: Recipe): Boolean =
        filters.all { it(recipe) }
}
