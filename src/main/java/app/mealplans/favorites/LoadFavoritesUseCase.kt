/*
 * Loads favorite recipes in two steps: it reads the saved favorite ids, then fetches the matching
 * recipes from the cookbook repository.
 */
package app.mealplans.favorites

import app.mealplans.cookbook.CookbookRepository
import app.mealplan.recipedetail.viewholder.FavouritesRepository
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe

class LoadFavoritesUseCase(
    private val favouritesRepository: FavouritesRepository,
    private val cookbookRepository: CookbookRepository
) {
    suspend fun load(): List<Recipe> {
        val favIds = favouritesRepository.loadAll()

        // Returning early skips the cookbook query when nothing is favorited.
        if (favIds.isEmpty()) {
            return listOf()
        }

        return cookbookRepository.getRecipesByIds(favIds)
    }
}
