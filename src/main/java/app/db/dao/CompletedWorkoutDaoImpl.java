/*
 * Stores and reads completed-workout records in completed_workout_info_table through Room. The
 * constructor builds three statement adapters for insert, delete and update. Their bind methods
 * turn an entity into SQL parameters using the shared converters for workout source, date and
 * fitness level. The read methods turn cursor rows back into entities with those same converter
 * instances, so the write side and the read side must change together. Observing queries return
 * Flows that Room reruns whenever the table is invalidated, one-shot reads and writes are suspend
 * calls run through CoroutinesRoom.execute, and paging is handed to CompletedWorkoutPagingSource,
 * which borrows this object's converters.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.DateConverter;
import app.db.converter.FitnessLevelConverter;
import app.db.converter.WorkoutSourceConverter;
import app.workout.entity.CompletedWorkoutInfoEntity;
import app.workout.entity.WorkoutSource2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class CompletedWorkoutDaoImpl implements CompletedWorkoutDao {
    /**
     * The three converters are public so that CompletedWorkoutPagingSource can decode rows with
     * the very instances this DAO uses to encode them.
     */
    public final WorkoutSourceConverter workoutSourceConverter = new WorkoutSourceConverter();
    public final DateConverter dateConverter = new DateConverter();
    public final FitnessLevelConverter fitnessLevelConverter = new FitnessLevelConverter();
    /**
     * Every query, Flow and transaction in this class runs against this database, and each adapter
     * is built with it as well.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<CompletedWorkoutInfoEntity> deletionAdapter;
    public final EntityInsertionAdapter<CompletedWorkoutInfoEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<CompletedWorkoutInfoEntity> updateAdapter;

    /**
     * Builds the insert, delete and update adapters once per DAO; each is an inner class that
     * reaches back into this instance for the converters.
     */
    public CompletedWorkoutDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE means a new row that collides with an existing one on a unique or
        // primary key deletes the old row and takes its place, so insert also works as an
        // overwrite.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `completed_workout_info_table` (`workoutId`,`warmupId`,`cooldownId`,`workoutSource`,`skippedWarmup`,`skippedCooldown`,`workoutDuration`,`warmupDuration`,`cooldownDuration`,`wasCompletedFromLive`,`repetitions`,`calories`,`date`,`userFitnessLevel`,`challengeId`,`challengeLevel`,`challengeDay`,`planWeekNumber`,`planScheduledWorkoutId`,`replacedWarmupExercises`,`replacedWorkoutExercises`,`replacedCooldownExercises`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind positions 1 to 22 must follow the column list in createQuery() exactly; adding or
            // reordering a column means changing both together.
            public void bind(SupportSQLiteStatement statement, Object item) {
                // Each nullable object field is bound with bindNull when null, so the column
                // stores SQL NULL; calling bindString with null is avoided entirely.
                CompletedWorkoutInfoEntity completedWorkoutInfoEntity = (CompletedWorkoutInfoEntity) item;
                String str = completedWorkoutInfoEntity.workoutId;
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                String str2 = completedWorkoutInfoEntity.warmupId;
                if (str2 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str2);
                }
                String str3 = completedWorkoutInfoEntity.cooldownId;
                if (str3 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str3);
                }
                // The converter decides the stored text for the source; if it yields null, column
                // 4 is written as NULL.
                String fromWorkoutSource = CompletedWorkoutDaoImpl.this.workoutSourceConverter.toDbString(completedWorkoutInfoEntity.workoutSource);
                if (fromWorkoutSource == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, fromWorkoutSource);
                }
                // Booleans are stored as 1 or 0, and the readers treat any non-zero value as true,
                // so a true skippedWarmup is written as 1 and read back as true.
                statement.bindLong(5, completedWorkoutInfoEntity.skippedWarmup ? 1 : 0);
                statement.bindLong(6, completedWorkoutInfoEntity.skippedCooldown ? 1 : 0);
                // The int fields widen to long without loss; a workoutDuration of 1800 is bound as
                // 1800L.
                statement.bindLong(7, (long) completedWorkoutInfoEntity.workoutDuration);
                statement.bindLong(8, (long) completedWorkoutInfoEntity.warmupDuration);
                statement.bindLong(9, (long) completedWorkoutInfoEntity.cooldownDuration);
                statement.bindLong(10, completedWorkoutInfoEntity.wasCompletedFromLive ? 1 : 0);
                statement.bindLong(11, (long) completedWorkoutInfoEntity.repetitions);
                statement.bindLong(12, (long) completedWorkoutInfoEntity.calories);
                // The date is stored as the converter's Long timestamp. A null result leaves
                // column 13 NULL, and such a row can then never be matched by the delete or update
                // statements, because date = NULL is not true in SQL.
                Long fromDate = CompletedWorkoutDaoImpl.this.dateConverter.toTimestamp(completedWorkoutInfoEntity.date);
                if (fromDate == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, fromDate.longValue());
                }
                String fromFitnessLevel = CompletedWorkoutDaoImpl.this.fitnessLevelConverter.toDbString(completedWorkoutInfoEntity.userFitnessLevel);
                if (fromFitnessLevel == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, fromFitnessLevel);
                }
                String str4 = completedWorkoutInfoEntity.challengeId;
                if (str4 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, str4);
                }
                // Nullable Integer fields are unboxed only after the null check, since intValue()
                // on null would throw.
                Integer num = completedWorkoutInfoEntity.challengeLevel;
                if (num == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, (long) num.intValue());
                }
                Integer num2 = completedWorkoutInfoEntity.challengeDay;
                if (num2 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, (long) num2.intValue());
                }
                Integer num3 = completedWorkoutInfoEntity.planWeekNumber;
                if (num3 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, (long) num3.intValue());
                }
                String str5 = completedWorkoutInfoEntity.planScheduledWorkoutId;
                if (str5 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, str5);
                }
                String str6 = completedWorkoutInfoEntity.replacedWarmupExercises;
                if (str6 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, str6);
                }
                String str7 = completedWorkoutInfoEntity.replacedWorkoutExercises;
                if (str7 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, str7);
                }
                String str8 = completedWorkoutInfoEntity.replacedCooldownExercises;
                if (str8 == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, str8);
                }
            }
        };
        // Rows are matched on workoutId and date together, so deleting one entity leaves rows with
        // the same workoutId but a different date in place.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public String createQuery() {
                return "DELETE FROM `completed_workout_info_table` WHERE `workoutId` = ? AND `date` = ?";
            }

            // Only the two key fields are bound, so the entity's other fields have no effect on
            // which row is removed; a null workoutId or null timestamp binds NULL and removes
            // nothing.
            public void bind(SupportSQLiteStatement statement, Object item) {
                CompletedWorkoutInfoEntity completedWorkoutInfoEntity = (CompletedWorkoutInfoEntity) item;
                String str = completedWorkoutInfoEntity.workoutId;
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                Long fromDate = CompletedWorkoutDaoImpl.this.dateConverter.toTimestamp(completedWorkoutInfoEntity.date);
                if (fromDate == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, fromDate.longValue());
                }
            }
        };
        // Rewrites all 22 columns of the row keyed by the entity's own workoutId and date, which
        // are bound a second time at 23 and 24 for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CompletedWorkoutInfoEntity>(database) {
            // UPDATE OR ABORT makes a constraint violation abort this statement and undo its own
            // changes, with no row replaced.
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `completed_workout_info_table` SET `workoutId` = ?,`warmupId` = ?,`cooldownId` = ?,`workoutSource` = ?,`skippedWarmup` = ?,`skippedCooldown` = ?,`workoutDuration` = ?,`warmupDuration` = ?,`cooldownDuration` = ?,`wasCompletedFromLive` = ?,`repetitions` = ?,`calories` = ?,`date` = ?,`userFitnessLevel` = ?,`challengeId` = ?,`challengeLevel` = ?,`challengeDay` = ?,`planWeekNumber` = ?,`planScheduledWorkoutId` = ?,`replacedWarmupExercises` = ?,`replacedWorkoutExercises` = ?,`replacedCooldownExercises` = ? WHERE `workoutId` = ? AND `date` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CompletedWorkoutInfoEntity value) {
                if (value.workoutId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.workoutId);
                }
                if (value.warmupId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.warmupId);
                }
                if (value.cooldownId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.cooldownId);
                }
                // Unlike the insert adapter, this one reaches the outer instance's converters
                // implicitly; both read the same fields.
                final String _tmp = workoutSourceConverter.toDbString(value.workoutSource);
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                statement.bindLong(5, value.skippedWarmup ? 1 : 0);
                statement.bindLong(6, value.skippedCooldown ? 1 : 0);
                // The int fields are passed straight to bindLong here and widened by Java, giving
                // the same stored values as the insert adapter's explicit casts.
                statement.bindLong(7, value.workoutDuration);
                statement.bindLong(8, value.warmupDuration);
                statement.bindLong(9, value.cooldownDuration);
                statement.bindLong(10, value.wasCompletedFromLive ? 1 : 0);
                statement.bindLong(11, value.repetitions);
                statement.bindLong(12, value.calories);
                // The timestamp is converted once and the result reused at position 24, so SET and
                // WHERE are guaranteed to use the identical value.
                final Long _tmp_1 = dateConverter.toTimestamp(value.date);
                if (_tmp_1 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, _tmp_1);
                }
                final String _tmp_2 = fitnessLevelConverter.toDbString(value.userFitnessLevel);
                if (_tmp_2 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_2);
                }
                if (value.challengeId == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.challengeId);
                }
                if (value.challengeLevel == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, value.challengeLevel);
                }
                if (value.challengeDay == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, value.challengeDay);
                }
                if (value.planWeekNumber == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, value.planWeekNumber);
                }
                if (value.planScheduledWorkoutId == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.planScheduledWorkoutId);
                }
                if (value.replacedWarmupExercises == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.replacedWarmupExercises);
                }
                if (value.replacedWorkoutExercises == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.replacedWorkoutExercises);
                }
                if (value.replacedCooldownExercises == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.replacedCooldownExercises);
                }
                // The WHERE values come from the same entity as the SET values, so an update can
                // change every other column but cannot move a row to a new workoutId or date;
                // those two columns are rewritten with the values they already hold.
                if (value.workoutId == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.workoutId);
                }
                if (_tmp_1 == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, _tmp_1);
                }
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public Flow<Integer> observeWorkoutCountBySource(WorkoutSource2 workoutSource) {
        // The query is acquired and bound once, before the Flow exists, so every rerun of the
        // Callable counts the same source.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM completed_workout_info_table where workoutSource = ?", 1);
        String fromWorkoutSource = this.workoutSourceConverter.toDbString(workoutSource);
        // If the converter gives null for the source, workoutSource = NULL matches no row and the
        // emitted count is 0.
        if (fromWorkoutSource == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, fromWorkoutSource);
        }
        // With inTransaction false and this single table name, Room reruns the Callable each time
        // completed_workout_info_table is invalidated and emits the fresh count.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"completed_workout_info_table"}, new Callable<Integer>() {
            public Integer call() {
                Cursor cursor = DBUtil.query(CompletedWorkoutDaoImpl.this.database, statement, false, null);
                try {
                    // Reads column 0 of the first row; an empty cursor or a NULL value emits null
                    // instead of throwing.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            }

            // The statement must survive every rerun of call(), so it is released only when this
            // Callable is finalized, never after an individual query.
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Object insert(CompletedWorkoutInfoEntity entity, Continuation<? super Unit> continuation) {
        // Hands the entity and this DAO to InsertEntryCallable; inTransaction true has Room run it
        // on its transaction executor, and the caller suspends until it finishes.
        return CoroutinesRoom.execute(this.database, true, new InsertEntryCallable(this, entity), continuation);
    }

    @Override
    public Object update(final CompletedWorkoutInfoEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Begin, set-successful, end: if handle throws, setTransactionSuccessful is
                // skipped and endTransaction rolls the update back.
                database.beginTransaction();
                try {
                    updateAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    // Unit.INSTANCE is the value the suspended Kotlin caller resumes with.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(CompletedWorkoutInfoEntity entity, Continuation<? super Unit> continuation) {
        // Delegates to DeleteEntryCallable with this DAO and the entity, on the transaction path
        // like insert.
        return CoroutinesRoom.execute(this.database, true, new DeleteEntryCallable(this, entity), continuation);
    }

    /**
     * TOTAL returns 0 rather than NULL on an empty table, and getInt truncates the floating total,
     * e.g. 250.0 gives 250.
     */
    @Override
    public Flow<Integer> observeTotalCalories() {
        // No arguments are bound, so this one statement serves every rerun of the Flow unchanged.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT TOTAL(calories) FROM completed_workout_info_table", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"completed_workout_info_table"}, new Callable<Integer>() {
            public Integer call() {
                Cursor cursor = DBUtil.query(CompletedWorkoutDaoImpl.this.database, statement, false, null);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            }

            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Object getCompletedWorkoutInfo(String challengeId, int challengeLevel, Continuation<? super List<CompletedWorkoutInfoEntity>> continuation) {
        // A null challengeId binds NULL, and because challengeId = NULL is never true the result
        // is then an empty list; challengeLevel, being a primitive int, is always bound.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM completed_workout_info_table WHERE challengeId = ? AND challengeLevel = ?", 2);
        if (challengeId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, challengeId);
        }
        statement.bindLong(2, (long) challengeLevel);
        // A one-shot read that is not wrapped in a transaction; the statement is released in the
        // finally below, so it serves exactly this one call.
        return CoroutinesRoom.execute(this.database, false, new Callable<List<CompletedWorkoutInfoEntity>>() {
            public List<CompletedWorkoutInfoEntity> call() {
                Cursor _cursor = DBUtil.query(CompletedWorkoutDaoImpl.this.database, statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop. A missing
                    // column throws IllegalArgumentException rather than reading the wrong index.
                    int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
                    int _cursorIndexOfWarmupId = CursorUtil.getColumnIndexOrThrow(_cursor, "warmupId");
                    int _cursorIndexOfCooldownId = CursorUtil.getColumnIndexOrThrow(_cursor, "cooldownId");
                    int _cursorIndexOfWorkoutSource = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutSource");
                    int _cursorIndexOfSkippedWarmup = CursorUtil.getColumnIndexOrThrow(_cursor, "skippedWarmup");
                    int _cursorIndexOfSkippedCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "skippedCooldown");
                    int _cursorIndexOfWorkoutDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutDuration");
                    int _cursorIndexOfWarmupDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "warmupDuration");
                    int _cursorIndexOfCooldownDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "cooldownDuration");
                    int _cursorIndexOfWasCompletedFromLive = CursorUtil.getColumnIndexOrThrow(_cursor, "wasCompletedFromLive");
                    int _cursorIndexOfRepetitions = CursorUtil.getColumnIndexOrThrow(_cursor, "repetitions");
                    int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    int _cursorIndexOfUserFitnessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userFitnessLevel");
                    int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeId");
                    int _cursorIndexOfChallengeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeLevel");
                    int _cursorIndexOfChallengeDay = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeDay");
                    int _cursorIndexOfPlanWeekNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "planWeekNumber");
                    int _cursorIndexOfPlanScheduledWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "planScheduledWorkoutId");
                    int _cursorIndexOfReplacedWarmupExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "replacedWarmupExercises");
                    int _cursorIndexOfReplacedWorkoutExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "replacedWorkoutExercises");
                    int _cursorIndexOfReplacedCooldownExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "replacedCooldownExercises");
                    // getCount() sizes the list to the number of matched rows, so 3 matching rows
                    // give an initial capacity of 3.
                    ArrayList<CompletedWorkoutInfoEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpWorkoutId = _cursor.getString(_cursorIndexOfWorkoutId);
                        String _tmpWarmupId = _cursor.getString(_cursorIndexOfWarmupId);
                        String _tmpCooldownId = _cursor.getString(_cursorIndexOfCooldownId);
                        String _tmp = _cursor.getString(_cursorIndexOfWorkoutSource);
                        // Nullable numeric columns are checked with isNull first, because getInt
                        // and getLong return 0 for NULL. Non-null columns such as calories use
                        // getInt directly, so a stored NULL there would read as 0. The 22
                        // arguments follow the entity constructor order.
                        CompletedWorkoutInfoEntity _item = new CompletedWorkoutInfoEntity(_tmpWorkoutId, _tmpWarmupId, _tmpCooldownId, workoutSourceConverter.fromString(_tmp), _cursor.getInt(_cursorIndexOfSkippedWarmup) != 0, _cursor.getInt(_cursorIndexOfSkippedCooldown) != 0, _cursor.getInt(_cursorIndexOfWorkoutDuration), _cursor.getInt(_cursorIndexOfWarmupDuration), _cursor.getInt(_cursorIndexOfCooldownDuration), _cursor.getInt(_cursorIndexOfWasCompletedFromLive) != 0, _cursor.getInt(_cursorIndexOfRepetitions), _cursor.getInt(_cursorIndexOfCalories), dateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfDate) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDate))), fitnessLevelConverter.fromString(_cursor.getString(_cursorIndexOfUserFitnessLevel)), _cursor.getString(_cursorIndexOfChallengeId), _cursor.isNull(_cursorIndexOfChallengeLevel) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfChallengeLevel)), _cursor.isNull(_cursorIndexOfChallengeDay) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfChallengeDay)), _cursor.isNull(_cursorIndexOfPlanWeekNumber) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPlanWeekNumber)), _cursor.getString(_cursorIndexOfPlanScheduledWorkoutId), _cursor.getString(_cursorIndexOfReplacedWarmupExercises), _cursor.getString(_cursorIndexOfReplacedWorkoutExercises), _cursor.getString(_cursorIndexOfReplacedCooldownExercises));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the statement happen even when the mapping
                    // throws.
                    _cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Each call of create() builds a new paging source over the same query, newest date first,
     * watching the table for invalidation.
     */
    @Override
    public DataSource.Factory<Integer, CompletedWorkoutInfoEntity> getCompletedWorkouts() {
        // The statement is acquired once and shared by every paging source the factory creates;
        // LimitOffsetDataSource wraps it with a LIMIT and OFFSET for each page.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM completed_workout_info_table ORDER BY date DESC", 0);
        return new DataSource.Factory<Integer, CompletedWorkoutInfoEntity>() {
            @Override
            public DataSource<Integer, CompletedWorkoutInfoEntity> create() {
                // The table name passed last is watched for writes; a write invalidates the
                // current source, and the pager then calls create() again for a fresh one.
                return new CompletedWorkoutPagingSource(CompletedWorkoutDaoImpl.this, CompletedWorkoutDaoImpl.this.database, statement, false, "completed_workout_info_table");
            }
        };
    }

    @Override
    public Object all(String workoutId, Continuation<? super List<CompletedWorkoutInfoEntity>> continuation) {
        // No ORDER BY is given, so rows come back in whatever order SQLite yields. A null
        // workoutId binds NULL and matches nothing, giving an empty list.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM completed_workout_info_table WHERE workoutId = ?", 1);
        if (workoutId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workoutId);
        }
        // Same single-read pattern as getCompletedWorkoutInfo: the statement is released after
        // this one call.
        return CoroutinesRoom.execute(this.database, false, new Callable<List<CompletedWorkoutInfoEntity>>() {
            public List<CompletedWorkoutInfoEntity> call() {
                Cursor _cursor = DBUtil.query(CompletedWorkoutDaoImpl.this.database, statement, false, null);
                try {
                    int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
                    int _cursorIndexOfWarmupId = CursorUtil.getColumnIndexOrThrow(_cursor, "warmupId");
                    int _cursorIndexOfCooldownId = CursorUtil.getColumnIndexOrThrow(_cursor, "cooldownId");
                    int _cursorIndexOfWorkoutSource = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutSource");
                    int _cursorIndexOfSkippedWarmup = CursorUtil.getColumnIndexOrThrow(_cursor, "skippedWarmup");
                    int _cursorIndexOfSkippedCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "skippedCooldown");
                    int _cursorIndexOfWorkoutDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutDuration");
                    int _cursorIndexOfWarmupDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "warmupDuration");
                    int _cursorIndexOfCooldownDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "cooldownDuration");
                    int _cursorIndexOfWasCompletedFromLive = CursorUtil.getColumnIndexOrThrow(_cursor, "wasCompletedFromLive");
                    int _cursorIndexOfRepetitions = CursorUtil.getColumnIndexOrThrow(_cursor, "repetitions");
                    int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    int _cursorIndexOfUserFitnessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userFitnessLevel");
                    int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeId");
                    int _cursorIndexOfChallengeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeLevel");
                    int _cursorIndexOfChallengeDay = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeDay");
                    int _cursorIndexOfPlanWeekNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "planWeekNumber");
                    int _cursorIndexOfPlanScheduledWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "planScheduledWorkoutId");
                    int _cursorIndexOfReplacedWarmupExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "replacedWarmupExercises");
                    int _cursorIndexOfReplacedWorkoutExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "replacedWorkoutExercises");
                    int _cursorIndexOfReplacedCooldownExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "replacedCooldownExercises");
                    ArrayList<CompletedWorkoutInfoEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpWorkoutId = _cursor.getString(_cursorIndexOfWorkoutId);
                        String _tmpWarmupId = _cursor.getString(_cursorIndexOfWarmupId);
                        String _tmpCooldownId = _cursor.getString(_cursorIndexOfCooldownId);
                        String _tmp = _cursor.getString(_cursorIndexOfWorkoutSource);
                        // Rows are mapped exactly as in getCompletedWorkoutInfo: converters are
                        // applied to source, date and fitness level, and isNull guards the
                        // nullable Integer and date columns so that they come back as null rather
                        // than 0.
                        CompletedWorkoutInfoEntity _item = new CompletedWorkoutInfoEntity(_tmpWorkoutId, _tmpWarmupId, _tmpCooldownId, workoutSourceConverter.fromString(_tmp), _cursor.getInt(_cursorIndexOfSkippedWarmup) != 0, _cursor.getInt(_cursorIndexOfSkippedCooldown) != 0, _cursor.getInt(_cursorIndexOfWorkoutDuration), _cursor.getInt(_cursorIndexOfWarmupDuration), _cursor.getInt(_cursorIndexOfCooldownDuration), _cursor.getInt(_cursorIndexOfWasCompletedFromLive) != 0, _cursor.getInt(_cursorIndexOfRepetitions), _cursor.getInt(_cursorIndexOfCalories), dateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfDate) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDate))), fitnessLevelConverter.fromString(_cursor.getString(_cursorIndexOfUserFitnessLevel)), _cursor.getString(_cursorIndexOfChallengeId), _cursor.isNull(_cursorIndexOfChallengeLevel) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfChallengeLevel)), _cursor.isNull(_cursorIndexOfChallengeDay) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfChallengeDay)), _cursor.isNull(_cursorIndexOfPlanWeekNumber) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPlanWeekNumber)), _cursor.getString(_cursorIndexOfPlanScheduledWorkoutId), _cursor.getString(_cursorIndexOfReplacedWarmupExercises), _cursor.getString(_cursorIndexOfReplacedWorkoutExercises), _cursor.getString(_cursorIndexOfReplacedCooldownExercises));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the statement released even if building an entity
                    // throws.
                    _cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
