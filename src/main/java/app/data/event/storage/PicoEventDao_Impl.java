/*
 * Each method wraps its SQL in a Callable that CoroutinesRoom.execute runs on Room's executor,
 * suspending the caller until it finishes; the boolean passed to execute marks the call as a
 * write. Every write opens its own transaction around its statement, so a failure ends the
 * transaction without a commit. insert and flush reuse statements compiled once in the
 * constructor, while getEvents and deleteByIds build theirs for each call, because the limit and
 * the number of ids change.
 */
package app.data.event.storage;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dormevan.pico.data.repository.internal.entity.picoEvent.PicoEventEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the pico_events table of {@link PicoDatabase}.
 */
public final class PicoEventDao_Impl implements PicoEventDao {
    private final RoomDatabase database;

    /**
     * Holds the compiled insert statement and binds one entity into it per call.
     */
    private final EntityInsertionAdapter<PicoEventEntity> insertionAdapter;

    /**
     * A statement shared between calls: acquired in flush and released when flush finishes.
     */
    private final SharedSQLiteStatement flushStatement;

    public PicoEventDao_Impl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<PicoEventEntity>(__db) {
            @Override
            public String createQuery() {
                // Plain @Insert: a second event with the same id aborts.
                return "INSERT OR ABORT INTO `pico_events` (`id`,`data`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PicoEventEntity entity) {
                // Bind positions start at 1 and follow the column order in the insert's column
                // list.
                stmt.bindString(1, entity.getId());
                stmt.bindString(2, entity.getData());
            }
        };
        this.flushStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM pico_events";
            }
        };
    }

    @Override
    public Object insert(final PicoEventEntity event, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // A duplicate id breaks the primary key and throws before
                    // setTransactionSuccessful; in PicoEventRepositoryImpl.addEvent that exception
                    // becomes a SessionError.
                    insertionAdapter.insert(event);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getEvents(final int limit, final Continuation<? super List<PicoEventEntity>> continuation) {
        // There is no ORDER BY, so which rows make up a batch is left to SQLite; the 1 reserves a
        // single bind argument, for the limit.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM pico_events limit ?", 1);
        // In SQLite a limit of 0 returns no rows and a negative limit returns all of them.
        statement.bindLong(1, limit);
        // The cancellation signal lets a cancelled coroutine stop the query while it is running.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<List<PicoEventEntity>>() {
            @Override
            public List<PicoEventEntity> call() {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    // Sized from the cursor's row count, so the list does not grow while it fills.
                    final List<PicoEventEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new PicoEventEntity(cursor.getString(idIndex), cursor.getString(dataIndex)));
                    }
                    return result;
                } finally {
                    // The cursor is closed and the pooled query handed back even when reading
                    // fails; the statement must not be used after it is released.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByIds(final Collection<String> ids, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final StringBuilder sql = StringUtil.newStringBuilder();
                sql.append("DELETE FROM pico_events WHERE id IN (");
                // One placeholder per id: three ids give "IN (?,?,?)". An empty collection gives
                // "IN ()", which SQLite accepts and which deletes nothing.
                StringUtil.appendPlaceholders(sql, ids.size());
                sql.append(")");
                final SupportSQLiteStatement stmt = database.compileStatement(sql.toString());
                int index = 1;
                for (String id : ids) {
                    // A null id is bound as NULL, which matches no row, because id IN (NULL) is
                    // never true.
                    if (id == null) {
                        stmt.bindNull(index);
                    } else {
                        stmt.bindString(index, id);
                    }
                    index++;
                }
                // The statement is compiled and bound before the transaction starts; only the
                // delete and its commit run inside it.
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object flush(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // acquire hands back the shared statement, or a new one when another call is still
                // using it.
                final SupportSQLiteStatement stmt = flushStatement.acquire();
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // The statement is released only after the transaction has ended, so it can be
                    // reused by the next flush.
                    flushStatement.release(stmt);
                }
            }
        }, continuation);
    }
}
