/*
 * Writes ingredient rows to ingredient_table through Room, with no method reading rows back. The
 * constructor builds three adapters: an insert-or-replace, a full-row update keyed by id, and a
 * delete keyed by id. Each single-entity method wraps its adapter call in an explicit transaction
 * on Room's transaction dispatcher. Batch insertion is handed to InsertArrayCallable together with
 * this DAO.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.workout.entity.IngredientEntity;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements IngredientDao over ingredient_table with insert, update and delete adapters.
 */
public final class IngredientDaoImpl implements IngredientDao {
    public final RoomDatabase database;
    /**
     * Insert-or-replace for single ingredients: a row that clashes on a unique constraint is
     * deleted and this one is written in its place.
     */
    public final EntityInsertionAdapter<IngredientEntity> ingredientInsertionAdapter;
    /**
     * Binds six arguments: the five columns for SET, then the id again for WHERE.
     */
    public final EntityDeletionOrUpdateAdapter<IngredientEntity> updateAdapter;
    /**
     * Binds only the id, so the other fields of the entity play no part in which row is deleted.
     */
    public final EntityDeletionOrUpdateAdapter<IngredientEntity> deletionAdapter;

    public IngredientDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // Bind positions 1 to 5 follow the column list in createQuery(), and null fields are
        // stored as SQL NULL.
        this.ingredientInsertionAdapter = new EntityInsertionAdapter<IngredientEntity>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final IngredientEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.foodItemId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.foodItemId);
                }
                if (value.singularShoppingListDescription == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.singularShoppingListDescription);
                }
                if (value.pluralShoppingListDescription == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.pluralShoppingListDescription);
                }
                if (value.unitId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.unitId);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ingredient_table` (`id`,`foodItemId`,`singularShoppingListDescription`,`pluralShoppingListDescription`,`unitId`) VALUES (?,?,?,?,?)";
            }
        };
        // Because SET id and WHERE id both take value.id, an update cannot change a row's id. An
        // entity carrying a new id targets the row with that new id instead.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<IngredientEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT turns a constraint violation into an exception from handle(), which
                // leaves the caller's transaction unmarked so it rolls back.
                return "UPDATE OR ABORT `ingredient_table` SET `id` = ?,`foodItemId` = ?,`singularShoppingListDescription` = ?,`pluralShoppingListDescription` = ?,`unitId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final IngredientEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.foodItemId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.foodItemId);
                }
                if (value.singularShoppingListDescription == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.singularShoppingListDescription);
                }
                if (value.pluralShoppingListDescription == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.pluralShoppingListDescription);
                }
                if (value.unitId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.unitId);
                }
                // Position 6 is the WHERE operand. A null id binds NULL, which matches no row, so
                // nothing is updated.
                if (value.id == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.id);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<IngredientEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ingredient_table` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final IngredientEntity value) {
                // A null id binds NULL, which equals nothing in SQL, so no row is deleted.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
            }
        };
        AtomicBoolean _tmp = new AtomicBoolean(false);
        AtomicBoolean _tmp_1 = new AtomicBoolean(false);
    }

    @Override
    public Object insertIngredients(final IngredientEntity[] ingredients,
                                    final Continuation<? super Unit> continuation) {
        // Passes the whole array and this DAO to InsertArrayCallable. Passing true selects Room's
        // transaction dispatcher.
        return CoroutinesRoom.execute(this.database, true, new InsertArrayCallable(this, ingredients), continuation);
    }

    @Override
    public Object insert(final IngredientEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // setTransactionSuccessful() is reached only if the insert returns normally.
                // endTransaction() in finally then either commits or, after a throw, rolls back.
                database.beginTransaction();
                try {
                    ingredientInsertionAdapter.insert(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final IngredientEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // The count of affected rows returned by handle() is dropped, so updating a
                    // missing ingredient completes without error.
                    updateAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final IngredientEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // As with update, deleting an ingredient that does not exist still commits and
                    // returns Unit.
                    deletionAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
