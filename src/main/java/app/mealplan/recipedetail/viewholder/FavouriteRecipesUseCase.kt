/*
 * Flips a recipe's favourite state in the repository, then reads the state back and returns it, so
 * callers get the state after the change.
 */
package app.mealplan.recipedetail.viewholder

import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

class FavouriteRecipesUseCase(val repository: FavouritesRepository) {

    suspend fun toggle(recipeId: RecipeId): Boolean {
        repository.toggle(recipeId)
        return repository.load(recipeId)
    }
}
