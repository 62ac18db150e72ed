/*
 * Every write hands a Callable to CoroutinesRoom.execute with the flag set to true, and the
 * Callable itself begins, marks successful and ends a transaction on the shared RoomDatabase
 * around one adapter call. Reads pass false instead. The three adapters are built once in the
 * constructor. Each pairs a SQL string with a bind method that fills numbered placeholders from
 * the entity. The bulk insert hands this object to InsertBodyPartsCallable, which reads the
 * database and insertionAdapter fields directly, and the read acquires a query that takes no
 * arguments.
 */
package app.db.dao;

import app.workout.entity.BodyPartEntity;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room access for body_part_table: a replace-style insert (single or bulk), update and delete by
 * id, and a read of every body part.
 */
public final class BodyPartDaoImpl implements BodyPartDao {
    /**
     * Shared by every adapter and callable here and by InsertBodyPartsCallable; every transaction
     * in this class begins and ends on it.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<BodyPartEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<BodyPartEntity> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<BodyPartEntity> updateAdapter;

    public BodyPartDaoImpl(RoomDatabase database) {
        this.database = database;
        // With INSERT OR REPLACE, a row that clashes on a uniqueness constraint is replaced
        // instead of raising an error; the placeholders take id, language and name in that order.
        this.insertionAdapter = new EntityInsertionAdapter<BodyPartEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `body_part_table` (`id`,`language`,`name`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BodyPartEntity entity) {
                // Each nullable field branches because bindString does not accept null; a null
                // field is stored as SQL NULL.
                String s1 = entity.id;
                if(s1 == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, s1);
                }

                String s2 = entity.language;
                if(s2 == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, s2);
                }

                String s3 = entity.name;
                if(s3 == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, s3);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BodyPartEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `body_part_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BodyPartEntity entity) {
                // A null id turns the statement into WHERE id = NULL, which matches no row in SQL,
                // so nothing is deleted.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<BodyPartEntity>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw, so the calling transaction is never
                // marked successful and is rolled back.
                return "UPDATE OR ABORT `body_part_table` SET `id` = ?,`language` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BodyPartEntity entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
                if (entity.language == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.language);
                }
                if (entity.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.name);
                }
                // Slot 4 is the WHERE id and takes the same entity.id as slot 1, so the row keeps
                // its id, and an entity whose id matches no row changes nothing.
                if (entity.id == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.id);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insert(final BodyPartEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Success is marked only after the adapter returns; if insert throws,
                // endTransaction in finally rolls the write back.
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
    public Object delete(final BodyPartEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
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

    @Override
    public Object update(final BodyPartEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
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

    /**
     * The whole array goes through one adapter call inside one transaction, so either every row is
     * written or none is.
     */
    @Override
    public Object insertBodyParts(BodyPartEntity[] bodyParts, Continuation<? super Unit> continuation) {
        // true makes Room run the insert in a transaction.
        return CoroutinesRoom.execute(this.database, true, new InsertBodyPartsCallable(this, bodyParts), continuation);
    }

    @Override
    public Object getBodyParts(Continuation<? super List<BodyPartEntity>> continuation) {
        // Taken from Room's shared query pool with zero bound arguments, and run with the flag set
        // to false.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM body_part_table", 0);
        return CoroutinesRoom.execute(this.database, false, new IdLanguageNameListQuery(this, _statement), continuation);
    }
}
