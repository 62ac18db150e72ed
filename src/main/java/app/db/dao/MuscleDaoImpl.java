/*
 * Keeps muscle rows in muscle_table, each holding a string id, a language and a name; updates and
 * deletes match on id. The constructor builds three Room adapters once. Each suspend method wraps
 * one adapter call in its own transaction and runs it through CoroutinesRoom with the transaction
 * flag set. insertMuscles hands the array to InsertMusclesCallable, which uses the same
 * insertAdapter on the same database.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.workout.entity.MuscleEntity;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for muscle_table: replace-style inserts (single or bulk), update and delete by id.
 */
public final class MuscleDaoImpl implements MuscleDao {
    /**
     * InsertMusclesCallable opens its transaction on this database.
     */
    public final RoomDatabase database;
    /**
     * Public so that InsertMusclesCallable can reach it for bulk inserts.
     */
    public final EntityInsertionAdapter<MuscleEntity> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<MuscleEntity> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<MuscleEntity> updateAdapter;

    /**
     * Builds the three adapters against the given database; no statement is run here.
     */
    public MuscleDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<MuscleEntity>(__db) {
            @Override
            public String createQuery() {
                // On a uniqueness conflict the old row is replaced instead of the insert failing,
                // so re-inserting a conflicting id overwrites its language and name.
                return "INSERT OR REPLACE INTO `muscle_table` (`id`,`language`,`name`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MuscleEntity value) {
                // Each string field binds NULL when it is null instead of being passed to
                // bindString.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.language == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.language);
                }
                if (value.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.name);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MuscleEntity>(__db) {
            @Override
            public String createQuery() {
                // Only id is bound, so any row with that id is removed whatever its language or
                // name.
                return "DELETE FROM `muscle_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MuscleEntity value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MuscleEntity>(__db) {
            @Override
            public String createQuery() {
                // id is set from value.id and also matched against value.id, so an update never
                // moves a row to a different id.
                return "UPDATE OR ABORT `muscle_table` SET `id` = ?,`language` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MuscleEntity value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.language == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.language);
                }
                if (value.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.name);
                }
                // Position 4 is the WHERE id and repeats the value bound at position 1.
                if (value.id == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.id);
                }
            }
        };
        // Allocated and discarded; never stored
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Inserts one muscle in its own transaction. An exception skips setTransactionSuccessful, and
     * endTransaction then rolls the insert back.
     */
    @Override
    public Object insert(final MuscleEntity entity, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertAdapter.insert(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deleting an id that has no row changes nothing.
     */
    @Override
    public Object delete(final MuscleEntity entity, final Continuation<? super Unit> $completion) {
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
        }, $completion);
    }

    /**
     * An entity whose id matches no row updates zero rows, and no error is raised here.
     */
    @Override
    public Object update(final MuscleEntity entity, final Continuation<? super Unit> $completion) {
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
        }, $completion);
    }

    /**
     * The insert runs inside a Room transaction on a coroutine.
     */
    @Override
    public Object insertMuscles(MuscleEntity[] muscles, Continuation<? super Unit> $completion) {
        // The whole array shares one transaction, so a failure on any element leaves none of them
        // inserted.
        return CoroutinesRoom.execute(database, true, new InsertMusclesCallable(this, muscles), $completion);
    }
}
