/*
 * Stores and reads notification rows in notification_table through Room. The constructor builds
 * one insert adapter and two delete-or-update adapters that bind identifier, type, title and
 * message, with the type converted to text by typeConverter. Single-entity insert, update and
 * delete each wrap one adapter call in a transaction inline, and the array insert uses
 * InsertNotificationsCallable. notifications reads the whole table through
 * GetNotificationsCallable. Writes pass true to CoroutinesRoom.execute and the read passes false,
 * and the callables reach the public database, converter and adapters directly.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.TypeConverter;
import com.dormevan.thirtydayfitness.db.entity.NotificationEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.concurrent.Callable;

public final class NotificationDaoImpl implements NotificationDao {
    /**
     * Converts the notification type to its stored string here. GetNotificationsCallable decodes
     * it back through fromString on this same instance.
     */
    public final TypeConverter typeConverter = new TypeConverter();

    /**
     * The one database every adapter, transaction and query in this DAO uses.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<NotificationEntity> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<NotificationEntity> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<NotificationEntity> updateAdapter;

    public NotificationDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<NotificationEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: inserting an identifier that is already stored removes the old row
                // and writes the new values, instead of failing.
                return "INSERT OR REPLACE INTO `notification_table` (`identifier`,`type`,`title`,`message`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationEntity entity) {
                // A null identifier, title or message is stored as SQL NULL through the bindNull
                // branches.
                if (entity.getIdentifier() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getIdentifier());
                }
                final String _tmp = NotificationDaoImpl.this.typeConverter.toDbString(entity.getType());
                // The converted type has no null branch, so toDbString must yield a non-null
                // string for every entity written here.
                stmt.bindString(2, _tmp);
                if (entity.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getTitle());
                }
                if (entity.getMessage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getMessage());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches on identifier alone, so title, message and type of the passed entity do
                // not affect which row is removed.
                return "DELETE FROM `notification_table` WHERE `identifier` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationEntity entity) {
                if (entity.getIdentifier() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getIdentifier());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT: a constraint violation fails this statement, and the caller's
                // transaction then rolls back.
                return "UPDATE OR ABORT `notification_table` SET `identifier` = ?,`type` = ?,`title` = ?,`message` = ? WHERE `identifier` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationEntity entity) {
                if (entity.getIdentifier() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getIdentifier());
                }
                final String _tmp = NotificationDaoImpl.this.typeConverter.toDbString(entity.getType());
                stmt.bindString(2, _tmp);
                if (entity.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getTitle());
                }
                if (entity.getMessage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getMessage());
                }
                // The identifier fills both the SET value in parameter 1 and the WHERE key in
                // parameter 5, so an update keeps the row's key. An entity "daily" gives SET
                // `identifier` = 'daily' ... WHERE `identifier` = 'daily', and only type, title
                // and message can change.
                if (entity.getIdentifier() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getIdentifier());
                }
            }
        };
    }

    @Override
    public Object insert(final NotificationEntity[] entities,
            Continuation<? super Unit> continuation) {
        // The whole array is written in a single transaction by InsertNotificationsCallable.
        return CoroutinesRoom.execute(database, true, new InsertNotificationsCallable(this, entities), continuation);
    }

    @Override
    public Object insert(final NotificationEntity entity, Continuation<? super Unit> continuation) {
        // true runs the callable on Room's transaction dispatcher, and the returned Object is what
        // the suspending caller receives.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // endTransaction in finally commits only if setTransactionSuccessful was reached,
                // so a failed insert leaves the table unchanged.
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
    public Object update(final NotificationEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // An entity whose identifier is not stored updates no row and still completes
                    // normally, because the affected count from handle is ignored.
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
    public Object delete(final NotificationEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // A null identifier binds NULL, and `identifier = NULL` matches no row, so
                    // nothing is deleted.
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
    public Object notifications(Continuation<? super List<NotificationEntity>> continuation) {
        // No placeholders, so the argument count is 0. GetNotificationsCallable releases this
        // pooled query once it has read the rows.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM notification_table", 0);
        // false sends the read to Room's query dispatcher instead of the transaction dispatcher.
        return CoroutinesRoom.execute(database, false, new GetNotificationsCallable(this, statement), continuation);
    }
}
