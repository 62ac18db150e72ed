/*
 * Reads come in three shapes. The first is a one-shot lookup by a list of ids that builds its SQL
 * at run time with one placeholder per id. The other two are Flows that Room queries again
 * whenever food_category_table changes. Writes go through three adapters built in the constructor,
 * and each write runs inside a transaction that its own Callable opens and closes. The boolean
 * isPresentInOnboarding is stored as 1 or 0, which the onboarding Flow relies on when it binds 1.
 * The bulk insert delegates to InsertFoodCategoriesCallable, which reads this object's database
 * and insertionAdapter fields.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.FoodCategoryEntity;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room access for food_category_table: a bulk lookup by id, the observed lists and a replace-style
 * insert.
 */
public final class FoodCategoryDaoImpl implements FoodCategoryDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<FoodCategoryEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<FoodCategoryEntity> updateAdapter;
    public final EntityDeletionOrUpdateAdapter<FoodCategoryEntity> deletionAdapter;

    public FoodCategoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FoodCategoryEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `food_category_table` (`id`,`name`,`isPresentInOnboarding`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FoodCategoryEntity entity) {
                String id = entity.id;
                if(id == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, id);
                }

                final String name = entity.name;
                if(name == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, name);
                }

                // SQLite has no boolean type, so true is stored as 1 and false as 0; the reads
                // turn any non-zero value back into true.
                statement.bindLong(3, entity.isPresentInOnboarding ? 1L : 0L);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FoodCategoryEntity>(database) {
            @Override
            public String createQuery() {
                // Slot 4 is the WHERE id and takes the same entity.id as slot 1, so the id column
                // is rewritten to its current value; OR ABORT makes a constraint failure throw and
                // roll back the enclosing transaction.
                return "UPDATE OR ABORT `food_category_table` SET `id` = ?,`name` = ?,`isPresentInOnboarding` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final FoodCategoryEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.isPresentInOnboarding ? 1L : 0L);
                if (value.id == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.id);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FoodCategoryEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `food_category_table` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final FoodCategoryEntity value) {
                // A null id binds SQL NULL, and id = NULL never matches, so such a delete removes
                // nothing.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * The IN list is sized to the argument: for uids a, b, c the SQL becomes SELECT * FROM
     * food_category_table WHERE id IN (?,?,?), with three arguments bound a, b, c in order. Ids
     * with no row are skipped, so the result can be shorter than uids, and a repeated id still
     * matches its row only once.
     */
    @Override
    public Object loadFoodCategories(final List<String> uids, Continuation<? super List<FoodCategoryEntity>> continuation) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("*");
        builder.append(" FROM food_category_table WHERE id IN (");
        int length = uids.size();
        // Appends one question mark per id, separated by commas; an empty list appends nothing and
        // binds no argument.
        StringUtil.appendPlaceholders(builder, length);
        builder.append(")");
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), length + 0);
        // SQLite argument positions start at 1, so the loop counts from 1 up to the list size.
        int index = 1;
        Iterator<String> iterator = uids.iterator();
        while(iterator.hasNext()) {
            String uidItem = iterator.next();
            if(uidItem == null) {
                statement.bindNull(index);
            }
            else {
                statement.bindString(index, uidItem);
            }

            ++index;
        }

        // The bound statement is captured by the callable, and false keeps this read off the
        // transaction path.
        return CoroutinesRoom.execute(this.database, false, new Callable<List<FoodCategoryEntity>>() {
            @Override
            public List<FoodCategoryEntity> call() {
                // false means the cursor is not copied into memory first, so it has to be closed
                // in finally.
                Cursor query = DBUtil.query(database, statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int isPresentInOnboardingIndex = CursorUtil.getColumnIndexOrThrow(query, "isPresentInOnboarding");
                    // getCount sizes the list to the row count up front.
                    final ArrayList<FoodCategoryEntity> result = new ArrayList<>(query.getCount());
                    while(query.moveToNext()) {
                        result.add(new FoodCategoryEntity(query.getString(idIndex), query.getString(nameIndex), query.getInt(isPresentInOnboardingIndex) != 0));
                    }

                    return result;
                }
                finally {
                    query.close();
                    // Returns the query to Room's shared pool; it must not be run after this, so
                    // the callable serves one call only.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertFoodCategories(final FoodCategoryEntity[] categories, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertFoodCategoriesCallable(this, categories), continuation);
    }

    @Override
    public Flow<List<FoodCategoryEntity>> getFoodCategories() {
        final String _sql = "SELECT * FROM food_category_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table array tells Room which table's changes trigger a fresh query and a new
        // emission on the Flow.
        return CoroutinesRoom.createFlow(database, false, new String[] {"food_category_table"}, new OnboardingItemListQuery(this, _statement));
    }

    @Override
    public Flow<List<FoodCategoryEntity>> getPresentInOnboardingFoodCategories() {
        final String _sql = "SELECT * FROM food_category_table WHERE isPresentInOnboarding = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binds 1 because both adapters store true as 1.
        _statement.bindLong(_argIndex, 1L);
        return CoroutinesRoom.createFlow(database, false, new String[] {"food_category_table"}, new PresentOnboardingItemListQuery(this, _statement));
    }

    /**
     * Single-row version of insertFoodCategories, with the same replace rule and the same rollback
     * if it throws.
     */
    @Override
    public Object insert(final FoodCategoryEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final FoodCategoryEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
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
    public Object delete(final FoodCategoryEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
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
