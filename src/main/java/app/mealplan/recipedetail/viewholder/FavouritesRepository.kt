/*
 * Declares suspending calls to flip, read and list favourite recipes by id.
 */
package app.mealplan.recipedetail.viewholder

import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

interface FavouritesRepository {

    suspend fun toggle(recipeId: RecipeId)
    suspend fun load(recipeId: RecipeId): Boolean
    suspend fun loadAll(): List<RecipeId>

}
