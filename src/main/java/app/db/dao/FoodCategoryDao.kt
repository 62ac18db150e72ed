package app.db.dao

import app.workout.entity.FoodCategoryEntity
import kotlinx.coroutines.flow.Flow

/**
 * Food categories: the bulk insert, a lookup by ids and the observed lists.
 */
interface FoodCategoryDao : BaseDao<FoodCategoryEntity> {
    suspend fun insertFoodCategories(vararg categories: FoodCategoryEntity)

    suspend fun loadFoodCategories(uids: List<String>): List<FoodCategoryEntity>

    fun getFoodCategories(): Flow<List<FoodCategoryEntity>>

    /**
     * Only the categories whose isPresentInOnboarding flag is set, which is stored as 1.
     */
    fun getPresentInOnboardingFoodCategories(): Flow<List<FoodCategoryEntity>>
}
