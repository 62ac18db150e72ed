/*
 * Maps circuit and set entities to SQLite statements for Room. The constructor builds one adapter
 * per write statement, each pairing SQL text with a bind method that copies entity fields into
 * numbered placeholders. The DAO methods run those adapters inside a begin, mark-successful, end
 * transaction. The suspending methods hand that work to CoroutinesRoom.execute, either through
 * CircuitInsertCallable and CircuitListCallable or through inline callables, while insertSets runs
 * on the calling thread. Both callable classes read the public database field, and
 * CircuitInsertCallable also reads circuitInsertionAdapter, so these fields must be set by the
 * constructor before any call.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.db.converter.Converters;
import app.workout.entity.CircuitEntity;
import app.workout.entity.SetEntity;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/* Implementation of the DAO interface for circuit and set entities */
public final class CircuitDaoImpl implements CircuitDao
{
    /**
     * Shared by every adapter and query here and by the two callable classes; every transaction in
     * this DAO is opened on it.
     */
    public final RoomDatabase database;

    public final Converters converters = new Converters();

    /**
     * Uses INSERT OR REPLACE, so inserting a circuit whose id is already stored overwrites that
     * row instead of failing.
     */
    public final EntityInsertionAdapter<CircuitEntity> circuitInsertionAdapter;

    /**
     * With the REPLACE conflict rule, a set row that violates a uniqueness constraint of set_table
     * replaces the old row rather than being rejected.
     */
    public final EntityInsertionAdapter<SetEntity> setInsertionAdapter;

    /**
     * Matches rows by id alone; language and name of the passed entity play no part.
     */
    public final EntityDeletionOrUpdateAdapter<CircuitEntity> circuitDeletionAdapter;

    /**
     * Rewrites all three columns of the row whose id equals the entity's id; OR ABORT makes a
     * constraint violation abort the statement with an exception.
     */
    public final EntityDeletionOrUpdateAdapter<CircuitEntity> circuitUpdateAdapter;

    // Constructor. Initializes the respective insert adapters.
    public CircuitDaoImpl(final RoomDatabase database) {
        this.database = database;

        this.circuitInsertionAdapter = new EntityInsertionAdapter<CircuitEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `circuit_table` (`id`,`language`,`name`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final CircuitEntity value) {
                // Placeholders are numbered from 1 in the column order of the INSERT text; a null
                // field is bound as SQL NULL because bindString rejects null.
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

                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
            }
        };
        this.setInsertionAdapter = new EntityInsertionAdapter<SetEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `set_table` (`circuitId`,`order`,`type`,`repetitions`,`duration`,`exerciseId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final SetEntity value) {
                if (value.circuitId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.circuitId);
                }

                // The int order is widened to long, since SQLite integers are bound through
                // bindLong.
                stmt.bindLong(2, (long) value.order);

                // The set type is stored by its id
                final String tmp = value.type.id;
                // The type itself must be non-null, or the read above throws NullPointerException
                // before anything is bound; CircuitListCallable later maps this stored id back to
                // a SetType.
                if (tmp == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, tmp);
                }

                // Repetitions and duration are always bound as numbers, so this adapter never
                // writes NULL into those columns.
                stmt.bindLong(4, (long) value.repetitions);
                stmt.bindLong(5, (long) value.duration);

                if (value.exerciseId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.exerciseId);
                }
            }
        };
        this.circuitDeletionAdapter = new EntityDeletionOrUpdateAdapter<CircuitEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `circuit_table` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final CircuitEntity value) {
                // With a null id the statement becomes WHERE id = NULL, which SQL never treats as
                // true, so no row is deleted.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
            }
        };
        this.circuitUpdateAdapter = new EntityDeletionOrUpdateAdapter<CircuitEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `circuit_table` SET `id` = ?,`language` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final CircuitEntity value) {
                // Placeholders 1 to 3 carry the new values and 4 is the WHERE key; both id
                // positions come from value.id, so an update can never change a circuit's id and
                // only rewrites language and name.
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
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
                if (value.id == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.id);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    // Inserts the given set entities into the set table.
    @Override
    public void insertSets(final SetEntity... sets) {
        // Room throws here if this blocking method is called inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // If insert throws for any set, setTransactionSuccessful is skipped and endTransaction
        // rolls the whole batch back; for example, with three sets where the second fails, none
        // are kept.
        try {
            this.setInsertionAdapter.insert(sets);
            this.database.setTransactionSuccessful();
        }
        finally {
            // Runs even on failure, so the transaction is always closed on this thread.
            this.database.endTransaction();
        }
    }

    @Override
    public Object insertCircuits(final CircuitEntity[] circuits, final Continuation<? super Unit> continuation) {
        // The callable keeps a reference to the array and reads it only when Room runs it, so
        // changes to the array before then would be inserted.
        final CircuitInsertCallable callable = new CircuitInsertCallable(this, circuits);
        // The true argument runs the work on Room's transaction executor; the callable opens its
        // own transaction, and the returned Object is the Java form of a suspend call's result.
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public Object setsForCircuit(final String circuitId, final Continuation<? super List<SetEntity>> continuation) {
        // Ordering by the order column returns sets in their stored sequence; the 1 is the number
        // of bind arguments the pooled query holds.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM set_table WHERE circuitId = ? ORDER BY `order`", 1);
        // A null circuitId yields WHERE circuitId = NULL, which matches nothing, so the result is
        // an empty list.
        if (circuitId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, circuitId);
        }
        // The false argument runs a plain read on Room's query executor; CircuitListCallable
        // closes the cursor and releases this pooled query after its single run.
        return CoroutinesRoom.execute(this.database, false, new CircuitListCallable(this, query), continuation);
    }

    @Override
    public Object insert(final CircuitEntity entity, final Continuation<? super Unit> continuation) {
        // Reuses the batch callable with a one-element array, so a single insert follows the same
        // REPLACE and rollback path as insertCircuits.
        return CoroutinesRoom.execute(this.database, true, new CircuitInsertCallable(this, new CircuitEntity[]{entity}), continuation);
    }

    @Override
    public Object update(final CircuitEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // The affected row count returned by handle is dropped, so an entity whose id
                    // matches no row updates nothing and raises no error.
                    circuitUpdateAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final CircuitEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // As with update, an id that matches no row deletes nothing and still
                    // completes normally.
                    circuitDeletionAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
