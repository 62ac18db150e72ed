/*
 * Stores favourites in a KVStorage named "favourites", where a recipe counts as favourite when its
 * id key holds true. toggle checks the current flag through load, then either removes the key or
 * writes true, so a recipe that is not a favourite has no entry at all. Each of the three methods
 * runs on the dispatcher from dispatcherProvider.
 */
package app.mealplan.recipedetail.viewholder

import android.annotation.SuppressLint
import android.content.Context
import app.args.DispatcherProvider
import app.di.KoinModules
import app.storage.KVStorage
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavouritesRepositoryImpl(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
) : FavouritesRepository {

    /**
     * Lazy, so the storage is opened on first use rather than when the repository is constructed.
     */
    private val cache by lazy {
        KVStorage("favourites", context, false, false, KoinModules.moshi)
    }

    @SuppressLint("ApplySharedPref")
    override suspend fun toggle(recipeId: RecipeId) {
        withContext(dispatcherProvider.dispatcher()) {
            if (load(recipeId)) {
                // Removing the key, rather than writing false, keeps loadAll's key list limited to
                // favourites.
                cache.remove<Any>(KVStorage.Key(recipeId.value))
            } else {
                cache.putValue<Boolean>(KVStorage.Key(recipeId.value), true)
            }
        }
    }

    override suspend fun load(recipeId: RecipeId): Boolean = withContext(dispatcherProvider.dispatcher()) {
        // A missing key reads as false.
        cache.getValue<Boolean>(KVStorage.Key(recipeId.value)) ?: false
    }


    override suspend fun loadAll(): List<RecipeId> = withContext(dispatcherProvider.dispatcher()) {
        // Every stored key becomes a RecipeId; values are not checked, which relies on toggle
        // writing only true.
        val foo = cache.getAll(Dispatchers.IO)
        foo.keys.map {
            RecipeId(it)
        }
    }

}
