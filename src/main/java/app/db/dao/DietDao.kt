/*
 * Diet storage: suspending vararg inserts for diets and their blacklist links, a Flow of diet
 * lists, and one diet's blacklisted categories as strings.
 */
package app.db.dao

import app.workout.entity.DietBlacklistedFoodCategoryCrossRef
import app.workout.entity.DietEntity
import kotlinx.coroutines.flow.Flow

/**
 * Diets and the food categories each diet blacklists.
 */
interface DietDao : BaseDao<DietEntity> {
    suspend fun insertDiets(vararg diets: DietEntity)

    suspend fun insertDietBlacklistedFoodCategories(vararg joins: DietBlacklistedFoodCategoryCrossRef)

    fun getDietsFlow(): Flow<List<DietEntity>>

    suspend fun getBlacklistedFoodCategories(dietId: String): List<String>
}
