package app.db.dao

import app.workout.entity.RecipeEntity

/**
 * Binds the shared insert, update and delete to RecipeEntity rows.
 */
interface RecipeDao : BaseDao<RecipeEntity>
