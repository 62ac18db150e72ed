package app.db.dao;

import android.database.Cursor;

import app.workout.entity.IngredientEntity;

import e0.w.q;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ShoppingListItemCallable implements Callable<IngredientEntity> {
    public final IngredientDaoImpl dao;
    public final q query;

    /**
     * @param q   query
     */
    public ShoppingListItemCallable(IngredientDaoImpl dao, q q) {
        this.dao = dao;
        this.query = q;
    }

    @Override
    public IngredientEntity call() {
        final Cursor cursor = e0.w.x.b_2.b(dao.database, query, false, null);
        try {
            // Get correct column indices from cursor
            final int idIndex = e0.s.u0.a.y(cursor, "id");
            final int foodItemIdIndex = e0.s.u0.a.y(cursor, "foodItemId");
            final int singularShoppingListDescriptionIndex = e0.s.u0.a.y(cursor, "singularShoppingListDescription");
            final int pluralShoppingListDescriptionIndex = e0.s.u0.a.y(cursor, "pluralShoppingListDescription");
            final int unitIdIndex = e0.s.u0.a.y(cursor, "unitId");

            final IngredientEntity item;
            // Only the first row is read; any further rows are ignored.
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
                // All five columns are read as strings, in the order the IngredientEntity
                // constructor takes them.
                item = new IngredientEntity(_id, _foodItemId, _singularShoppingListDescription, _pluralShoppingListDescription, _unitId);
            } else {
                item = null;
            }
            return item;
        } finally {
            // Cursor and query are both released here, so this callable can be run only once per
            // query.
            cursor.close();
            query.k();
        }
    }
}
