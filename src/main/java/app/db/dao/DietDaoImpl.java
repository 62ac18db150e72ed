/*
 * Maps diet entities, and links between diets and blacklisted food categories, to SQLite
 * statements for Room. The constructor builds one adapter per write statement, each pairing SQL
 * text with a bind method that fills numbered placeholders from entity fields. The suspending
 * methods wrap those adapters in begin, mark-successful, end transactions and hand them to
 * CoroutinesRoom.execute. Reads go through DietListCallable, which backs an observable Flow, and
 * StringListQuery, which receives the bound lookup of category ids for one diet. The callables
 * read this DAO's public fields, which the constructor sets before any method can run.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.workout.entity.DietBlacklistedFoodCategoryCrossRef;
import app.workout.entity.DietEntity;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/* Implementation of the DAO interface for diet entities */
public final class DietDaoImpl implements DietDao
{
    /**
     * Every transaction and query in this DAO, DietInsertCallable and DietListCallable runs on
     * this database.
     */
    public final RoomDatabase database;

    /**
     * REPLACE conflict rule: inserting a diet whose id is already stored overwrites that row.
     */
    public final EntityInsertionAdapter<DietEntity> dietInsertionAdapter;

    /**
     * Stores one row per diet and category pair; a pair that violates a uniqueness constraint of
     * the join table replaces the old row instead of failing.
     */
    public final EntityInsertionAdapter<DietBlacklistedFoodCategoryCrossRef> dietCategoryJoinInsertionAdapter;

    /**
     * Rewrites every column of the row whose id equals dietId; OR ABORT turns a constraint
     * violation into an exception.
     */
    public final EntityDeletionOrUpdateAdapter<DietEntity> updateAdapter;

    /**
     * Matches rows by id only; the other fields of the passed diet are ignored.
     */
    public final EntityDeletionOrUpdateAdapter<DietEntity> deletionAdapter;

    // Constructor. Initializes the respective insert, update and delete adapters.
    public DietDaoImpl(final RoomDatabase database) {
        this.database = database;

        this.dietInsertionAdapter = new EntityInsertionAdapter<DietEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `diet_table` (`id`,`name`,`shortDescription`,`longDescription`,`order`,`isStandard`,`image`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final DietEntity value) {
                // The entity's dietId fills the id column; a null field is bound as SQL NULL since
                // bindString rejects null.
                if (value.dietId == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindString(1, value.dietId);
                }

                if (value.name == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.name);
                }

                if (value.shortDescription == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.shortDescription);
                }

                if (value.longDescription == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.longDescription);
                }

                // The int order is widened to long for bindLong.
                stmt.bindLong(5, (long)value.order);

                // SQLite has no boolean type, so isStandard is stored as 1 or 0; DietListCallable
                // reads any nonzero value back as true.
                stmt.bindLong(6, (long) (value.isStandard ? 1 : 0));

                if (value.image == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.image);
                }
            }
        };
        this.dietCategoryJoinInsertionAdapter = new EntityInsertionAdapter<DietBlacklistedFoodCategoryCrossRef>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `diet_blacklisted_food_category_join` (`dietId`,`blacklistedFoodCategoryId`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final DietBlacklistedFoodCategoryCrossRef value) {
                // Both ids of the pair are bound in the column order of the INSERT text; a null id
                // becomes SQL NULL.
                if (value.dietId == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindString(1, value.dietId);
                }

                if (value.blacklistedFoodCategoryId == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.blacklistedFoodCategoryId);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DietEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `diet_table` SET `id` = ?,`name` = ?,`shortDescription` = ?,`longDescription` = ?,`order` = ?,`isStandard` = ?,`image` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final DietEntity value) {
                // Placeholders 1 to 7 carry the new values and 8 is the WHERE key; both id
                // positions come from dietId, so an update can never change a diet's id.
                if (value.dietId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.dietId);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.shortDescription == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.shortDescription);
                }
                if (value.longDescription == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.longDescription);
                }
                stmt.bindLong(5, (long) value.order);
                stmt.bindLong(6, (long) (value.isStandard ? 1 : 0));
                if (value.image == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.image);
                }
                if (value.dietId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.dietId);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DietEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `diet_table` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final DietEntity value) {
                // A null dietId becomes WHERE id = NULL, which matches no row, so nothing is
                // deleted.
                if (value.dietId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.dietId);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insertDiets(final DietEntity[] diets, final Continuation<? super Unit> continuation) {
        // The callable keeps the array and reads it when Room runs it, inserting all diets in one
        // transaction.
        final DietInsertCallable callable = new DietInsertCallable(this, diets);
        // The true argument runs the work on Room's transaction executor; the returned Object is
        // the Java form of a suspend call's result.
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public Object insertDietBlacklistedFoodCategories(final DietBlacklistedFoodCategoryCrossRef[] joins,
            final Continuation<? super Unit> continuation) {
        // Batch insert of join rows: if any row throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back every row of the batch.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    dietCategoryJoinInsertionAdapter.insert(joins);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<DietEntity>> getDietsFlow() {
        // Sorted by the order column, so the flow emits diets in their stored sequence.
        final String _sql = "SELECT * FROM diet_table ORDER BY `order`";
        // Takes zero bind arguments; the same query serves every emission, so DietListCallable
        // releases it only in finalize, not after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table list tells Room which writes trigger a new query: any insert, update or delete
        // on diet_table reruns DietListCallable and emits a fresh list.
        return CoroutinesRoom.createFlow(database, false, new String[] {"diet_table"}, new DietListCallable(this, _statement));
    }

    @Override
    public Object getBlacklistedFoodCategories(final String dietId,
            final Continuation<? super List<String>> continuation) {
        // Selects only the category id column, so each row yields one string.
        final String _sql = "SELECT blacklistedFoodCategoryId FROM diet_blacklisted_food_category_join WHERE dietId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null dietId compares as NULL and matches no row, which gives an empty result.
        if (dietId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, dietId);
        }
        // The false argument makes this a plain read without a transaction.
        return CoroutinesRoom.execute(database, false, new StringListQuery(this, _statement), continuation);
    }

    @Override
    public Object insert(final DietEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Unlike insertDiets, this path uses an inline callable, but the REPLACE rule
                    // and the rollback on failure work the same way.
                    dietInsertionAdapter.insert(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final DietEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // The affected row count is dropped, so updating a diet whose id is not stored
                    // changes nothing and raises no error.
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
    public Object delete(final DietEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Deleting a diet that is not stored completes normally with no rows removed.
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
