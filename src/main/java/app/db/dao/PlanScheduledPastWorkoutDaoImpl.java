/*
 * Each write runs through CoroutinesRoom.execute with the in-transaction flag set, and either
 * wraps its adapter call in an explicit begin, success mark and end, or delegates to a separate
 * callable built from this DAO and the entity. Reads acquire a RoomSQLiteQuery, bind any id, and
 * hand it to a callable; the two flows also name the table, so Room re-runs their query whenever
 * that table changes. Dates are stored as numbers through two converters, one for the scheduled
 * day and one for the completion date.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.DateConverter;
import app.db.converter.DateConverter2;
import app.workout.entity.PlanScheduledPastWorkoutEntity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Writes plan past-workout rows through an insert-or-replace adapter and update and delete adapters
 * keyed by id, and reads them back by id or as the latest week number.
 */
public final class PlanScheduledPastWorkoutDaoImpl implements PlanScheduledPastWorkoutDao {
    /**
     * Turns completionDate into the Long bound at the seventh placeholder.
     */
    public final DateConverter dateConverter = new DateConverter();
    public final RoomDatabase database;
    /**
     * Insert-or-replace adapter; the insert path and the batch insert transaction both write
     * through it.
     */
    public final EntityInsertionAdapter<PlanScheduledPastWorkoutEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<PlanScheduledPastWorkoutEntity> updateAdapter;
    public final EntityDeletionOrUpdateAdapter<PlanScheduledPastWorkoutEntity> deletionAdapter;
    /**
     * Turns the entity's day into the epoch-day Long bound at the sixth placeholder.
     */
    public final DateConverter2 timeConverter = new DateConverter2();

    public PlanScheduledPastWorkoutDaoImpl(RoomDatabase database) {
        this.database = database;
        // The ten placeholders are bound in the same order as the column list in createQuery
        // below, so adding or moving a column means changing both together.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                // The adapter is created with a raw type, so the entity arrives as Object and is
                // cast here.
                PlanScheduledPastWorkoutEntity planScheduledPastWorkoutEntity = (PlanScheduledPastWorkoutEntity) obj;
                String str = planScheduledPastWorkoutEntity.id;
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                String str2 = planScheduledPastWorkoutEntity.workoutId;
                if (str2 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str2);
                }
                String str3 = planScheduledPastWorkoutEntity.warmupId;
                if (str3 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str3);
                }
                String str4 = planScheduledPastWorkoutEntity.cooldownId;
                if (str4 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str4);
                }
                // weekNumber is bound at placeholder 5 with bindLong and has no null branch.
                statement.bindLong(5, planScheduledPastWorkoutEntity.weekNumber);
                // A null epoch-day from the converter is stored as SQL NULL.
                Long dayValue = PlanScheduledPastWorkoutDaoImpl.this.timeConverter.toEpochDay(planScheduledPastWorkoutEntity.day);
                if (dayValue == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, dayValue);
                }
                Long completionValue = PlanScheduledPastWorkoutDaoImpl.this.dateConverter.toTimestamp(planScheduledPastWorkoutEntity.completionDate);
                if (completionValue == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, completionValue);
                }
                // The three replaced-exercise fields are stored as plain strings, with null kept
                // as NULL.
                String str5 = planScheduledPastWorkoutEntity.replacedWarmupExercises;
                if (str5 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, str5);
                }
                String str6 = planScheduledPastWorkoutEntity.replacedWorkoutExercises;
                if (str6 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, str6);
                }
                String str7 = planScheduledPastWorkoutEntity.replacedCooldownExercises;
                if (str7 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, str7);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means an insert with an existing id deletes the old row and writes
                // the new one.
                return "INSERT OR REPLACE INTO `plan_scheduled_past_workout_table` (`id`,`workoutId`,`warmupId`,`cooldownId`,`weekNumber`,`day`,`completionDate`,`replacedWarmupExercises`,`replacedWorkoutExercises`,`replacedCooldownExercises`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletes by id alone; every other field of the entity is ignored.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PlanScheduledPastWorkoutEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `plan_scheduled_past_workout_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlanScheduledPastWorkoutEntity value) {
                // A null id binds NULL, and because `id` = NULL is never true in SQL, such an
                // entity matches no row.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
            }
        };
        // Binds eleven placeholders: the first ten are the new column values and the eleventh is
        // the id used in the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                PlanScheduledPastWorkoutEntity planScheduledPastWorkoutEntity = (PlanScheduledPastWorkoutEntity) obj;
                String str = planScheduledPastWorkoutEntity.id;
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                String str2 = planScheduledPastWorkoutEntity.workoutId;
                if (str2 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str2);
                }
                String str3 = planScheduledPastWorkoutEntity.warmupId;
                if (str3 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str3);
                }
                String str4 = planScheduledPastWorkoutEntity.cooldownId;
                if (str4 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str4);
                }
                statement.bindLong(5, planScheduledPastWorkoutEntity.weekNumber);
                // Same conversions as the insert adapter, so inserted and updated rows store dates
                // in the same form.
                Long dayValue = PlanScheduledPastWorkoutDaoImpl.this.timeConverter.toEpochDay(planScheduledPastWorkoutEntity.day);
                if (dayValue == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, dayValue);
                }
                Long completionValue = PlanScheduledPastWorkoutDaoImpl.this.dateConverter.toTimestamp(planScheduledPastWorkoutEntity.completionDate);
                if (completionValue == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, completionValue);
                }
                String str5 = planScheduledPastWorkoutEntity.replacedWarmupExercises;
                if (str5 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, str5);
                }
                String str6 = planScheduledPastWorkoutEntity.replacedWorkoutExercises;
                if (str6 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, str6);
                }
                String str7 = planScheduledPastWorkoutEntity.replacedCooldownExercises;
                if (str7 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, str7);
                }
                // Placeholder 11 repeats the id, so the row matched is the one carrying the
                // entity's own id; an id with no row changes nothing.
                String str8 = planScheduledPastWorkoutEntity.id;
                if (str8 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, str8);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this statement; matching no row is
                // not an error.
                return "UPDATE OR ABORT `plan_scheduled_past_workout_table` SET `id` = ?,`workoutId` = ?,`warmupId` = ?,`cooldownId` = ?,`weekNumber` = ?,`day` = ?,`completionDate` = ?,`replacedWarmupExercises` = ?,`replacedWorkoutExercises` = ?,`replacedCooldownExercises` = ? WHERE `id` = ?";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public Object insert(final PlanScheduledPastWorkoutEntity entity, Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable in a write transaction; the explicit begin
        // and end below nest inside it.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // endTransaction in finally rolls the insert back unless setTransactionSuccessful
                // was reached.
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
    public Object update(PlanScheduledPastWorkoutEntity planScheduledPastWorkoutEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DeleteTransaction(this, planScheduledPastWorkoutEntity), continuation);
    }

    @Override
    public Object delete(final PlanScheduledPastWorkoutEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The delete is committed only if handle returns normally; an exception skips the
                // success mark and rolls it back.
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
    public Object updateAll(PlanScheduledPastWorkoutEntity[] planScheduledPastWorkoutEntityArr, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new PastWorkoutInsertTransaction(this, planScheduledPastWorkoutEntityArr), continuation);
    }

    @Override
    public Object byId(String id, Continuation<? super PlanScheduledPastWorkoutEntity> continuation) {
        // The second argument is the placeholder count, one here for the id.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM plan_scheduled_past_workout_table WHERE id = ?", 1);
        // A null id binds NULL, and since `id = NULL` never matches, that lookup finds no row.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        // false means the read runs without a transaction; the query is handed to the callable for
        // mapping.
        return CoroutinesRoom.execute(this.database, false, new LoadCompletionCallable(this, statement), continuation);
    }

    @Override
    public Flow<Integer> getLatestWeekNumber() {
        // Example: rows with week numbers 1, 2 and 3 emit 3; an empty table emits null, not 0.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(weekNumber) FROM plan_scheduled_past_workout_table", 0);
        // Naming the table makes Room re-run the query and emit again after every change to it.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"plan_scheduled_past_workout_table"}, new OptionalIntQuery(this, statement));
    }

    @Override
    public Flow<List<PlanScheduledPastWorkoutEntity>> getAllPastWorkouts() {
        // Sorted by week number first and day second, so week 2 day 5 comes before week 2 day 9,
        // and both before week 3 day 1.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM plan_scheduled_past_workout_table ORDER BY weekNumber, day", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"plan_scheduled_past_workout_table"}, new LoadCompletionsCallable(this, statement));
    }
}
