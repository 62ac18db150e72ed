/*
 * Reads every row of a query over recipe ingredient columns into RecipeIngredientEntity objects,
 * in cursor order. The query runs on the __db of the given RecipeDaoImpl and is released
 * afterwards, so each instance serves a single run.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.RecipeIngredientEntity;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Get list of recipe ingredients
public class RecipeIngredientListCallable implements Callable<List<RecipeIngredientEntity>> {
    public final RecipeDaoImpl dao;
    public final RoomSQLiteQuery query;

    public RecipeIngredientListCallable(RecipeDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<RecipeIngredientEntity> call() {
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // Column positions are looked up once; a query lacking any of these four columns fails
            // here with IllegalArgumentException.
            int recipeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recipeId");
            int ingredientIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ingredientId");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
            // Sized by the row count so the list does not grow while it is filled.
            final List<RecipeIngredientEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                RecipeIngredientEntity entity;
                final String _tmpRecipeId;
                // Each string column is checked for NULL first, so a NULL stays null in the
                // entity.
                if (cursor.isNull(recipeIdIndex)) {
                    _tmpRecipeId = null;
                }
                else {
                    _tmpRecipeId = cursor.getString(recipeIdIndex);
                }
                final String _tmpIngredientId;
                if (cursor.isNull(ingredientIdIndex)) {
                    _tmpIngredientId = null;
                }
                else {
                    _tmpIngredientId = cursor.getString(ingredientIdIndex);
                }
                final String _tmpDescription;
                if (cursor.isNull(descriptionIndex)) {
                    _tmpDescription = null;
                }
                else {
                    _tmpDescription = cursor.getString(descriptionIndex);
                }
                final Double _tmpQuantity;
                // The boxed Double keeps a NULL quantity distinct from 0.0, which getDouble alone
                // would return for NULL.
                if (cursor.isNull(quantityIndex)) {
                    _tmpQuantity = null;
                }
                else {
                    _tmpQuantity = cursor.getDouble(quantityIndex);
                }
                // Argument order must match RecipeIngredientEntity's constructor, or the three
                // strings would be swapped without any error.
                entity = new RecipeIngredientEntity(_tmpRecipeId, _tmpIngredientId,
                        _tmpDescription, _tmpQuantity);
                result.add(entity);
            }
            return result;
        } finally {
            cursor.close();
            // Returns the query to Room's pool; this callable must not be run again afterwards.
            query.release();
        }
    }
}
