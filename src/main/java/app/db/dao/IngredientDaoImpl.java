package app.db.dao;

import app.workout.entity.IngredientEntity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements IngredientDao over ingredient_table with a single insert adapter.
 */
public final class IngredientDaoImpl implements IngredientDao {
    public final e0.w.o database;
    public final e0.w.k<IngredientEntity> ingredientInsertionAdapter;

    public IngredientDaoImpl(e0.w.o __db) {
        this.database = __db;
        // Bind positions 1 to 5 follow the column list in b(), and null fields are stored as SQL
        // NULL.
        this.ingredientInsertionAdapter = new e0.w.k(__db) {
            @Override
            public void d(e0.y.a.f statement, Object entity) {
                IngredientEntity value = (IngredientEntity) entity;
                if (value.id == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, value.id);
                }
                if (value.foodItemId == null) {
                    statement.h0(2);
                } else {
                    statement.n(2, value.foodItemId);
                }
                if (value.singularShoppingListDescription == null) {
                    statement.h0(3);
                } else {
                    statement.n(3, value.singularShoppingListDescription);
                }
                if (value.pluralShoppingListDescription == null) {
                    statement.h0(4);
                } else {
                    statement.n(4, value.pluralShoppingListDescription);
                }
                if (value.unitId == null) {
                    statement.h0(5);
                } else {
                    statement.n(5, value.unitId);
                }
            }

            @Override
            public String b() {
                // OR REPLACE makes an ingredient with an existing key overwrite the stored row.
                return "INSERT OR REPLACE INTO `ingredient_table` (`id`,`foodItemId`,`singularShoppingListDescription`,`pluralShoppingListDescription`,`unitId`) VALUES (?,?,?,?,?)";
            }
        };
        // These two flags are created and never stored or read.
        AtomicBoolean _tmp = new AtomicBoolean(false);
        AtomicBoolean _tmp_1 = new AtomicBoolean(false);
    }

    public Object insertIngredients(Object[] entities,
                                    i0.r.d continuation) {
        // A caller passing any other array type gets a ClassCastException here, before the write
        // is queued.
        final IngredientEntity[] ingredients = (IngredientEntity[]) entities;
        return e0.w.g.b(this.database, true, new InsertArrayCallable(this, ingredients), continuation);
    }
}
