package app.db.dao

import app.workout.entity.IngredientEntity

/**
 * Binds the shared writes to IngredientEntity rows, plus the bulk insert.
 */
interface IngredientDao : BaseDao<IngredientEntity> {
    /**
     * Takes any number of ingredients in one call, including none.
     */
    suspend fun insertIngredients(vararg ingredients: IngredientEntity)
}
