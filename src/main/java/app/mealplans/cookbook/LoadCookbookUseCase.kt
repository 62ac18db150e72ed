/*
 * Decides how the cookbook is loaded. With default filters and an empty query, every recipe comes
 * straight from the repository. Otherwise the current filter state and the query go to
 * CookbookFilters.loadRecipes, so even a blank query with a changed filter is filtered.
 */
package app.mealplans.cookbook

import app.mealplans.cookbook.filters.CookbookFilters
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe

class LoadCookbookUseCase(
    private val cookbookRepository: CookbookRepository,
    private val filtersUseCase: CookbookFilters
) {

    suspend fun load(query: String) : List<Recipe> {
        return if(filtersUseCase.filtersState.value == CookbookFilters.defaultFilters && query == "") {
            cookbookRepository.getAllRecipes()
        } else {
            filtersUseCase.loadRecipes(filtersUseCase.filtersState.value, query)
        }
    }
}
