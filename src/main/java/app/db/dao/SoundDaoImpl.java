/*
 * Implements SoundDao over Room for sound_table, turning each call into a database task that a
 * coroutine can await. The constructor builds three statement adapters once, each pairing fixed
 * SQL with a bind routine that copies SoundEntity fields into positional parameters. insert,
 * delete and update run those adapters inside an explicit transaction handed to
 * CoroutinesRoom.execute. Reads acquire a pooled RoomSQLiteQuery, bind their arguments on the
 * calling thread, and let a callable run the query and map columns back into a SoundEntity.
 * insertAll and getSound pass this DAO and their input to separate callable classes.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.workout.entity.SoundEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SoundDaoImpl implements SoundDao {
    /**
     * The Room database that every adapter and query runs against; the write callables open and
     * close their transactions on it.
     */
    public final RoomDatabase database;

    /**
     * Its SQL is INSERT OR REPLACE, so inserting an entity whose id already exists replaces that
     * row instead of failing.
     */
    public final EntityInsertionAdapter<SoundEntity> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<SoundEntity> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<SoundEntity> updateAdapter;

    public SoundDaoImpl(final RoomDatabase __db) {
        super();
        database = __db;
        insertionAdapter = new EntityInsertionAdapter<SoundEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `sound_table` (`id`,`language`,`text`,`audioType`,`audio`,`value`,`alternationType`) VALUES (?,?,?,?,?,?,?)";
            }

            // Parameter indices 1 to 7 follow the column order in the INSERT statement; each null
            // string field is bound as SQL NULL rather than passed through as a Java null.
            @Override
            public void bind(SupportSQLiteStatement stmt, SoundEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.language == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.language);
                }
                if (value.text == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.text);
                }
                if (value.audioType == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.audioType);
                }
                if (value.audio == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.audio);
                }
                // value is bound as an integer at index 6 with no null branch, and
                // findByValueAndType reads it back with getInt.
                stmt.bindLong(6, value.value);
                if (value.alternationType == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.alternationType);
                }
            }
        };
        // Deletes by id alone, so only the entity's id matters; a null id binds NULL, and id =
        // NULL is never true in SQL, so no row is removed.
        deletionAdapter = new EntityDeletionOrUpdateAdapter<SoundEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `sound_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SoundEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
            }
        };
        // The id is bound twice: index 1 rewrites the id column and index 8 selects the row, both
        // taken from the same entity, so an update never changes a row's id. For an entity with id
        // "a" the statement becomes SET id = 'a', ... WHERE id = 'a'; if no such row exists,
        // nothing is written and no error is raised.
        updateAdapter = new EntityDeletionOrUpdateAdapter<SoundEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `sound_table` SET `id` = ?,`language` = ?,`text` = ?,`audioType` = ?,`audio` = ?,`value` = ?,`alternationType` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SoundEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.language == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.language);
                }
                if (value.text == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.text);
                }
                if (value.audioType == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.audioType);
                }
                if (value.audio == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.audio);
                }
                stmt.bindLong(6, value.value);
                if (value.alternationType == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.alternationType);
                }
                if (value.id == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.id);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insert(final SoundEntity entity, final Continuation<? super Unit> $completion) {
        // Passing true makes CoroutinesRoom run the callable on Room's transaction dispatcher
        // rather than the plain query one.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // setTransactionSuccessful is reached only if insert returns normally; if it
                // throws, endTransaction in the finally block rolls the write back.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final SoundEntity entity, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // handle matches rows by id; deleting an entity that is not stored changes
                    // nothing and raises no error.
                    deletionAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final SoundEntity entity, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // A constraint conflict aborts the UPDATE OR ABORT statement, the exception
                    // skips setTransactionSuccessful, and endTransaction then rolls back.
                    updateAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertAll(final SoundEntity[] entities,
            final Continuation<? super Unit> $completion) {
        // The array and this DAO go to InsertExercisesCallable, which runs with the same
        // transaction flag as the single-entity writes.
        return CoroutinesRoom.execute(this.database, true,
                new InsertExercisesCallable(this, entities), $completion);
    }

    @Override
    public Object findByValueAndType(final int value, final String alternationType,
            final String audioType,
            final Continuation<? super SoundEntity> $completion) {
        // Three placeholders are bound here on the caller's thread before the callable is
        // scheduled, so the callable only executes the query and maps the result.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sound_table WHERE value = ? AND alternationType = ? AND audioType = ?", 3);
        _statement.bindLong(1, value);
        // A null alternationType binds NULL; because alternationType = NULL is never true in SQL,
        // such a lookup finds no row and yields null.
        if (alternationType == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, alternationType);
        }
        _statement.bindString(3, audioType);
        // false runs this read outside a transaction.
        return CoroutinesRoom.execute(this.database, false, new Callable<SoundEntity>() {
            public SoundEntity call() {
                // Runs the query without copying the cursor and with no cancellation signal.
                final Cursor _cursor = DBUtil.query(SoundDaoImpl.this.database, _statement, false, null);
                try {
                    // Each lookup throws IllegalArgumentException if its column is missing, so a
                    // schema mismatch fails before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfAudioType = CursorUtil.getColumnIndexOrThrow(_cursor, "audioType");
                    final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    final int _cursorIndexOfAlternationType = CursorUtil.getColumnIndexOrThrow(_cursor, "alternationType");
                    final SoundEntity _result;
                    // Only the first matching row is mapped; further matches are ignored, and an
                    // empty result yields null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        final String _tmpText;
                        _tmpText = _cursor.getString(_cursorIndexOfText);
                        final String _tmpAudioType;
                        _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType);
                        final String _tmpAudio;
                        _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        final String _tmpAlternationType;
                        _tmpAlternationType = _cursor.getString(_cursorIndexOfAlternationType);
                        _result = new SoundEntity(_tmpId,_tmpLanguage,_tmpText,_tmpAudioType,_tmpAudio,_tmpValue,_tmpAlternationType);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the statement released even when mapping throws;
                    // once released, the pooled statement is not touched again.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getSound(final String soundId, final Continuation<? super SoundEntity> $completion) {
        // The id is bound here; LoadExerciseCallable receives the bound statement and this DAO and
        // runs the read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sound_table WHERE id = ?", 1);
        if (soundId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, soundId);
        }
        return CoroutinesRoom.execute(this.database, false, new LoadExerciseCallable(this, _statement), $completion);
    }
}
