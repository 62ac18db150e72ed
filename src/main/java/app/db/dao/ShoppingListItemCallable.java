/*
 * Reads at most one IngredientEntity from a pooled Room query. It looks up five named columns,
 * builds the entity from the first row, and returns null when the query yields no rows. The cursor
 * is closed and the query released in a finally block, so both happen whether mapping succeeds or
 * throws.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.IngredientEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ShoppingListItemCallable implements Callable<IngredientEntity> {
    public final IngredientDaoImpl dao;
    public final RoomSQLiteQuery query;

    /**
     * @param q   query
     */
    public ShoppingListItemCallable(IngredientDaoImpl dao, RoomSQLiteQuery q) {
        this.dao = dao;
        this.query = q;
    }

    @Override
    public IngredientEntity call() {
        final Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Get correct column indices from cursor
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // getColumnIndexOrThrow throws if a column is absent from the result, and that happens
            // before any row is read.
            final int foodItemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "foodItemId");
            final int singularShoppingListDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singularShoppingListDescription");
            final int pluralShoppingListDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pluralShoppingListDescription");
            final int unitIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");

            final IngredientEntity item;
            // Only the first row is mapped, and any further rows are ignored; an empty result
            // leaves the item null.
            if (cursor.moveToFirst()) {
                // Set values for each column
                final String _id;
                _id = cursor.getString(idIndex);
                final String _foodItemId;
                _foodItemId = cursor.getString(foodItemIdIndex);
                final String _singularShoppingListDescription;
                _singularShoppingListDescription = cursor.getString(singularShoppingListDescriptionIndex);
                final String _pluralShoppingListDescription;
                _pluralShoppingListDescription = cursor.getString(pluralShoppingListDescriptionIndex);
                final String _unitId;
                _unitId = cursor.getString(unitIdIndex);
                // Constructor arguments are positional: id, foodItemId, singular description,
                // plural description, unitId. All five are read as strings, and NULL cells become
                // null.
                item = new IngredientEntity(_id, _foodItemId, _singularShoppingListDescription, _pluralShoppingListDescription, _unitId);
            } else {
                item = null;
            }
            return item;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
