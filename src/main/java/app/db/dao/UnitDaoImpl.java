/*
 * Maps unit entities, each with an id and a name, to SQLite insert, update and delete statements
 * for Room. The constructor builds one adapter per statement, pairing SQL text with a bind method
 * that fills numbered placeholders. The suspending methods wrap each adapter in a begin,
 * mark-successful, end transaction and pass it to CoroutinesRoom.execute. Batch inserts go through
 * UnitInsertCallable, which reads this DAO's public database and insert adapter fields, while
 * single-entity calls use inline callables.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.workout.entity.UnitEntity;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/* Implementation of the DAO interface for unit entities */
public final class UnitDaoImpl implements UnitDao
{
    /**
     * Shared by all three adapters and by UnitInsertCallable.
     */
    public final RoomDatabase database;

    /**
     * REPLACE conflict rule: a unit whose id is already stored is overwritten.
     */
    public final EntityInsertionAdapter<UnitEntity> unitInsertionAdapter;

    /**
     * Rewrites id and name of the row matching the entity's id; OR ABORT throws on a constraint
     * violation.
     */
    public final EntityDeletionOrUpdateAdapter<UnitEntity> updateAdapter;

    /**
     * Matches by id only; the name is not used.
     */
    public final EntityDeletionOrUpdateAdapter<UnitEntity> deletionAdapter;

    // Constructor. Initializes the respective insert, update and delete adapters.
    public UnitDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.unitInsertionAdapter = new EntityInsertionAdapter<UnitEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `unit_table` (`id`,`name`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final UnitEntity value) {
                // Null fields become SQL NULL because bindString rejects null; numbering follows
                // the INSERT column list.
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
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<UnitEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `unit_table` SET `id` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final UnitEntity value) {
                // Placeholders 1 and 3 both come from value.id, so an update leaves the id
                // unchanged and only the name can differ.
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
                if (value.id == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.id);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<UnitEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `unit_table` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final UnitEntity value) {
                // A null id compares as NULL, so no row is deleted.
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

    @Override
    public Object insertUnits(final UnitEntity[] units, final Continuation<? super Unit> continuation) {
        // The callable reads the array when Room runs it and inserts all units in one transaction.
        final UnitInsertCallable callable = new UnitInsertCallable(this, units);
        // The true argument runs the work on Room's transaction executor; the Object result is the
        // Java form of a suspend call.
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public Object insert(final UnitEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // A failing insert skips setTransactionSuccessful, so endTransaction rolls it
                    // back.
                    unitInsertionAdapter.insert(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final UnitEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // The affected row count is dropped, so updating an id that is not stored
                    // changes nothing and does not throw.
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
    public Object delete(final UnitEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Deleting a unit that is not stored removes nothing and completes normally.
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
