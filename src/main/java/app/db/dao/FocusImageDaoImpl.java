/*
 * Stores and reads focus image rows in focus_image_table through Room. The constructor builds one
 * insert adapter and two delete-or-update adapters over the shared RoomDatabase, and each binds an
 * entity's fields through focusConverter and genderConverter. The single-entity insert, delete and
 * update each wrap one adapter call in a transaction, and the array insert goes through
 * InsertFocusImagesCallable. Every write passes true to CoroutinesRoom.execute, while the
 * focus-and-gender lookup passes false and reads its rows through GetFocusImagesCallable, which
 * uses this object's public database and converters.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.FocusConverter;
import app.db.converter.GenderConverter;
import app.workout.entity.FocusImageEntity;
import app.workout.entity.Gender;
import app.workout.entity.WorkoutFocus;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FocusImageDaoImpl implements FocusImageDao {
    /**
     * Turns a WorkoutFocus into the stored string for the binds here. GetFocusImagesCallable
     * decodes it again through this same instance's fromString.
     */
    public final FocusConverter focusConverter = new FocusConverter();

    /**
     * Does the same for Gender in the gender column: toDbString when binding here, and fromString
     * in GetFocusImagesCallable.
     */
    public final GenderConverter genderConverter = new GenderConverter();

    /**
     * Every adapter, transaction and query of this DAO runs against this one database.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<FocusImageEntity> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<FocusImageEntity> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<FocusImageEntity> updateAdapter;

    public FocusImageDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // INSERT OR REPLACE: if a row with a conflicting unique key such as the same id already
        // exists, SQLite deletes it and inserts the new row, so inserting an existing id
        // overwrites all five columns.
        this.insertionAdapter = new EntityInsertionAdapter<FocusImageEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `focus_image_table` (`id`,`language`,`focus`,`gender`,`url`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FocusImageEntity entity) {
                // Parameters 1 to 5 follow the column list order. Each nullable value takes the
                // bindNull branch, so a null field is stored as SQL NULL.
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
                if (entity.getLanguage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getLanguage());
                }
                // The focus is converted first, and the null check is on the converted string, not
                // on the enum.
                final String _tmp = FocusImageDaoImpl.this.focusConverter.toDbString(entity.getFocus());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                final String _tmp_1 = FocusImageDaoImpl.this.genderConverter.toDbString(entity.getGender());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (entity.getUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getUrl());
                }
            }
        };
        // Deletes by id only, so the entity's other fields do not matter. A null id binds NULL,
        // and `id = NULL` is never true in SQL, so nothing is deleted.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FocusImageEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `focus_image_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FocusImageEntity entity) {
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FocusImageEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure end this statement with an error. The
                // surrounding transaction then rolls back, because setTransactionSuccessful is
                // skipped.
                return "UPDATE OR ABORT `focus_image_table` SET `id` = ?,`language` = ?,`focus` = ?,`gender` = ?,`url` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FocusImageEntity entity) {
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
                if (entity.getLanguage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getLanguage());
                }
                final String _tmp = FocusImageDaoImpl.this.focusConverter.toDbString(entity.getFocus());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                final String _tmp_1 = FocusImageDaoImpl.this.genderConverter.toDbString(entity.getGender());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (entity.getUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getUrl());
                }
                // The id is bound twice from the same getter: as the new value in parameter 1 and
                // as the WHERE key in parameter 6. An update therefore cannot move a row to a
                // different id; an id "a7" gives SET `id` = 'a7' ... WHERE `id` = 'a7'.
                if (entity.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getId());
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insert(final FocusImageEntity entity, final Continuation<? super Unit> continuation) {
        // Returns whatever CoroutinesRoom.execute returns to the suspending caller. Passing true
        // runs the callable on Room's transaction dispatcher.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // setTransactionSuccessful is reached only when insert returns normally.
                    // Otherwise endTransaction rolls the write back.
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
    public Object delete(final FocusImageEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // handle returns the affected row count, which is dropped, so deleting an id
                    // that is not stored completes without error.
                    deletionAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final FocusImageEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // An entity whose id matches no row updates zero rows and still returns
                    // normally.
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
    public Object insert(final FocusImageEntity[] entities,
            Continuation<? super Unit> continuation) {
        // All array elements go through a single transaction in InsertFocusImagesCallable, so a
        // failure on any element rolls back the whole batch.
        return CoroutinesRoom.execute(database, true, new InsertFocusImagesCallable(this, entities), continuation);
    }

    @Override
    public Object imagesForFocusAndGender(final WorkoutFocus focus, final Gender gender,
            Continuation<? super List<FocusImageEntity>> continuation) {
        // The count of 2 matches the two binds below. GetFocusImagesCallable releases this pooled
        // query after reading, so it is good for one execution only.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM focus_image_table WHERE focus = ? AND gender = ?", 2);
        final String _tmp = focusConverter.toDbString(focus);
        // A null converted focus or gender binds NULL. Because `focus = NULL` is never true in
        // SQL, the result is then an empty list.
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        final String _tmp_1 = genderConverter.toDbString(gender);
        if (_tmp_1 == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, _tmp_1);
        }
        // false runs the read on Room's query dispatcher rather than the transaction dispatcher.
        return CoroutinesRoom.execute(database, false, new GetFocusImagesCallable(this, _statement), continuation);
    }
}
