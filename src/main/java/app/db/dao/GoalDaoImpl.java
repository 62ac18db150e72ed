/*
 * Maps goal entities to SQLite insert, update and delete statements for Room. The constructor
 * builds one adapter per statement, each with SQL text and a bind method that fills numbered
 * placeholders from the entity's id, language and name. Every DAO method is suspending and hands a
 * transactional callable to CoroutinesRoom.execute. Inserts go through GoalInsertCallable, which
 * reads this DAO's public database and insert adapter fields.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.workout.entity.GoalEntity;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/* Implementation of the DAO interface for goal entities */
public final class GoalDaoImpl implements GoalDao
{
    /**
     * Shared by all adapters here and by GoalInsertCallable.
     */
    public final RoomDatabase database;

    /**
     * REPLACE conflict rule: inserting a goal whose id is already stored overwrites that row.
     */
    public final EntityInsertionAdapter<GoalEntity> goalInsertionAdapter;

    /**
     * Deletes by id alone; language and name of the passed entity play no part.
     */
    public final EntityDeletionOrUpdateAdapter<GoalEntity> goalDeletionAdapter;

    /**
     * OR ABORT makes a constraint violation throw and stop the write.
     */
    public final EntityDeletionOrUpdateAdapter<GoalEntity> goalUpdateAdapter;

    // Constructor. Initializes the respective insert adapter.
    public GoalDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.goalInsertionAdapter = new EntityInsertionAdapter<GoalEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `goal_table` (`id`,`language`,`name`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final GoalEntity value) {
                // A null field is bound as SQL NULL because bindString rejects null; placeholder
                // numbers follow the INSERT column order.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }

                if (value.language == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.language);
                }

                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
            }
        };
        this.goalDeletionAdapter = new EntityDeletionOrUpdateAdapter<GoalEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `goal_table` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final GoalEntity value) {
                // With a null id the WHERE clause compares against NULL and matches no row, so
                // nothing is deleted.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
            }
        };
        this.goalUpdateAdapter = new EntityDeletionOrUpdateAdapter<GoalEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `goal_table` SET `id` = ?,`language` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final GoalEntity value) {
                // Placeholder 4 is the WHERE key and, like placeholder 1, comes from value.id, so
                // the update can change language and name but never the id.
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

    @Override
    public Object insertGoals(final GoalEntity[] goals, final Continuation<? super Unit> continuation) {
        // All goals are inserted in one transaction when Room runs the callable, and the array is
        // read at that time.
        final GoalInsertCallable callable = new GoalInsertCallable(this, goals);
        // The true argument runs the work on Room's transaction executor; the Object result is the
        // Java form of a suspend call.
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public Object insert(final GoalEntity entity, final Continuation<? super Unit> continuation) {
        // A single goal takes the batch path as a one-element array, so it gets the same REPLACE
        // and rollback behavior.
        return CoroutinesRoom.execute(this.database, true, new GoalInsertCallable(this, new GoalEntity[]{entity}), continuation);
    }

    @Override
    public Object update(final GoalEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // The affected row count is ignored, so an id that matches no row updates
                    // nothing and raises no error.
                    goalUpdateAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final GoalEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Deleting a goal that is not stored removes nothing and still returns
                    // normally.
                    goalDeletionAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
