/*
 * Persists ShownNotificationEntity rows in shown_notification_table through Room. The constructor
 * builds an insert-or-replace adapter and two delete-or-update adapters over the shared
 * RoomDatabase, converting type through typeConverter and showDate to epoch seconds through
 * dateConverter. insert and delete wrap one adapter call in a transaction inline, update hands the
 * entity to DeleteShownNotificationCallable, and shownNotifications reads all rows through
 * GetShownNotificationsCallable. Writes pass true to CoroutinesRoom.execute and the read passes
 * false, and those callables use the public fields directly.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.DateConverter3;
import app.db.converter.TypeConverter;
import app.workout.entity.ShownNotificationEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for shown notifications, rows keyed by identifier and show date.
 */
public final class ShownNotificationDaoImpl implements ShownNotificationDao {
    /**
     * Encodes the type for every write here. GetShownNotificationsCallable decodes it with
     * fromString on this instance.
     */
    public final TypeConverter typeConverter = new TypeConverter();

    /**
     * Turns showDate into the Long seconds stored in the showDate column. Reads convert back
     * inline in GetShownNotificationsCallable, not through this converter.
     */
    public final DateConverter3 dateConverter = new DateConverter3();

    /**
     * Every adapter, transaction and query of this DAO runs on this database.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<ShownNotificationEntity> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<ShownNotificationEntity> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<ShownNotificationEntity> updateAdapter;

    public ShownNotificationDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<ShownNotificationEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: writing a row that collides with a stored key replaces the old row
                // rather than failing.
                return "INSERT OR REPLACE INTO `shown_notification_table` (`identifier`,`type`,`showDate`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShownNotificationEntity entity) {
                if (entity.getIdentifier() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getIdentifier());
                }
                final String _tmp = ShownNotificationDaoImpl.this.typeConverter.toDbString(entity.getType());
                // Bound without a null branch, so the converted type must be a non-null string.
                stmt.bindString(2, _tmp);
                final Long _tmp_1 = ShownNotificationDaoImpl.this.dateConverter.toEpochSecond(entity.getShowDate());
                // A null result from toEpochSecond, for example for a null showDate, is stored as
                // SQL NULL.
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp_1);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ShownNotificationEntity>(__db) {
            @Override
            public String createQuery() {
                // Both key parts must match. If showDate converts to null, `showDate = NULL` is
                // never true in SQL, so such a row is not deleted by this statement.
                return "DELETE FROM `shown_notification_table` WHERE `identifier` = ? AND `showDate` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShownNotificationEntity entity) {
                if (entity.getIdentifier() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getIdentifier());
                }
                final Long _tmp = ShownNotificationDaoImpl.this.dateConverter.toEpochSecond(entity.getShowDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ShownNotificationEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT: a constraint violation fails the statement, and the caller's
                // transaction rolls back.
                return "UPDATE OR ABORT `shown_notification_table` SET `identifier` = ?,`type` = ?,`showDate` = ? WHERE `identifier` = ? AND `showDate` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShownNotificationEntity entity) {
                if (entity.getIdentifier() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getIdentifier());
                }
                final String _tmp = ShownNotificationDaoImpl.this.typeConverter.toDbString(entity.getType());
                stmt.bindString(2, _tmp);
                final Long _tmp_1 = ShownNotificationDaoImpl.this.dateConverter.toEpochSecond(entity.getShowDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp_1);
                }
                // The WHERE parameters 4 and 5 are bound from the same entity as SET parameters 1
                // and 3, so identifier and showDate cannot change through an update. Only the type
                // column is effectively rewritten; an entity "n1" at 3600 seconds updates the row
                // where identifier = 'n1' and showDate = 3600.
                if (entity.getIdentifier() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getIdentifier());
                }
                // The date is converted a second time for the WHERE clause. A null showDate binds
                // NULL here, and that matches no row.
                final Long _tmp_2 = ShownNotificationDaoImpl.this.dateConverter.toEpochSecond(entity.getShowDate());
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_2);
                }
            }
        };
    }

    @Override
    public Object insert(final ShownNotificationEntity entity, Continuation<? super Unit> continuation) {
        // true runs the insert on Room's transaction dispatcher, and the returned Object is what
        // the suspending caller receives.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // endTransaction commits only if setTransactionSuccessful was reached, so a failed
                // insert leaves the table as it was.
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
    public Object update(final ShownNotificationEntity entity, Continuation<? super Unit> continuation) {
        // DeleteShownNotificationCallable runs updateAdapter.handle for this entity inside its own
        // transaction.
        return CoroutinesRoom.execute(database, true, new DeleteShownNotificationCallable(this, entity), continuation);
    }

    @Override
    public Object delete(final ShownNotificationEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // The affected row count from handle is dropped, so deleting a row that is not
                    // stored finishes without error.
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
    public Object shownNotifications(Continuation<? super List<ShownNotificationEntity>> continuation) {
        // No bind arguments, so the count is 0. GetShownNotificationsCallable releases this pooled
        // query after reading every row.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM shown_notification_table", 0);
        // false uses Room's query dispatcher for this read-only call.
        return CoroutinesRoom.execute(database, false, new GetShownNotificationsCallable(this, statement), continuation);
    }
}
