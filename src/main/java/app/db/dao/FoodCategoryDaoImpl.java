package app.db.dao;

import android.database.Cursor;

import app.workout.entity.FoodCategoryEntity;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room access for food_category_table: a bulk lookup by id and a replace-style insert.
 */
public final class FoodCategoryDaoImpl implements FoodCategoryDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<FoodCategoryEntity> insertionAdapter;

    public FoodCategoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites an existing row with the same key, so inserting the
                // same id twice keeps only the last version.
                return "INSERT OR REPLACE INTO `food_category_table` (`id`,`name`,`isPresentInOnboarding`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object s) {
                FoodCategoryEntity entity = (FoodCategoryEntity)s;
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

                // The boolean is stored as 1 or 0 and is read back with "!= 0".
                statement.bindLong(3, entity.isPresentInOnboarding ? 1L : 0L);
            }
        };
        // These AtomicBoolean objects are created and thrown away; nothing keeps a reference to
        // them.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object loadFoodCategories(final List<String> uids, Continuation<? super List<FoodCategoryEntity>> continuation) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("*");
        builder.append(" FROM food_category_table WHERE id IN (");
        int length = uids.size();
        StringUtil.appendPlaceholders(builder, length);
        builder.append(")");
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), length + 0);
        int index = 1;
        Iterator iterator = uids.iterator();
        while(iterator.hasNext()) {
            String uidItem = (String)iterator.next();
            // Null ids are bound as NULL, and NULL never equals any value inside IN, so a null id
            // matches nothing.
            if(uidItem == null) {
                statement.bindNull(index);
            }
            else {
                statement.bindString(index, uidItem);
            }

            ++index;
        }

        // false marks this as a non-transactional read.
        return CoroutinesRoom.execute(this.database, false, new Callable() {
            @Override
            public Object call() {
                Cursor query = DBUtil.query(database, statement, false, null);
                try {
                    int idIndex = e0.s.u0.a.y(query, "id");
                    int nameIndex = e0.s.u0.a.y(query, "name");
                    int isPresentInOnboardingIndex = e0.s.u0.a.y(query, "isPresentInOnboarding");
                    // The list capacity is set from the row count, so the list does not grow while
                    // rows are added.
                    final ArrayList<FoodCategoryEntity> result = new ArrayList<>(query.getCount());
                    while(query.moveToNext()) {
                        result.add(new FoodCategoryEntity(query.getString(idIndex), query.getString(nameIndex), query.getInt(isPresentInOnboardingIndex) != 0));
                    }

                    return result;
                }
                finally {
                    query.close();
                    // The statement is released only after the cursor has been read, because it
                    // was captured by this callable.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertFoodCategories(Object[] item, Continuation continuation) {
        FoodCategoryEntity[] categories = (FoodCategoryEntity[]) item;
        return CoroutinesRoom.execute(this.database, true, new InsertFoodCategoriesCallable(this, categories), continuation);
    }
}
