/*
 * Implements WorkoutDao on a Room database, reading and writing workouts, their goal and circuit
 * join rows, and the favorites table. Writes use insertion, deletion and update adapters built
 * once in the constructor, whose bind methods turn entity fields into positional SQL arguments;
 * the inline write callables wrap each call in a transaction run by CoroutinesRoom.execute. Reads
 * acquire a pooled RoomSQLiteQuery, bind its arguments on the caller's thread and read the cursor
 * inside a Callable, with workout lists mapped by __workoutListFromCursor. The focus, level and
 * type columns pass through the three converter fields in both directions, and booleans are stored
 * as 0 or 1. Methods taking a Continuation are Kotlin suspend functions as seen from Java, while
 * observeFavoriteWorkouts returns a Flow.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.FitnessLevelConverter;
import app.db.converter.FocusConverter;
import app.db.converter.TypeConverter2;
import app.workout.entity.CircuitEntity;
import app.workout.entity.GoalEntity;
import app.workout.entity.WorkoutCircuitCrossRef;
import app.workout.entity.WorkoutEntity;
import app.workout.entity.WorkoutFavoritesEntity;
import app.workout.entity.WorkoutGoalCrossRef;
import app.workout.entity.WorkoutType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Database interface for workouts
 */
public final class WorkoutDaoImpl implements WorkoutDao {
    /**
     * The Room database that every adapter and query here runs against; each write callable begins
     * and ends its transaction on it.
     */
    public final RoomDatabase database;

    /**
     * One insertion adapter per table. Each pairs the SQL from createQuery with a bind method that
     * fills that SQL's placeholders by 1-based position.
     */
    public final EntityInsertionAdapter<WorkoutEntity> workoutInsertAdapter;
    public final EntityInsertionAdapter<WorkoutGoalCrossRef> goalJoinInsertAdapter;
    public final EntityInsertionAdapter<WorkoutCircuitCrossRef> circuitJoinInsertAdapter;
    public final EntityInsertionAdapter<WorkoutFavoritesEntity> favoriteInsertAdapter;
    /**
     * The same converter instance serves writes through toDbString and reads through fromString.
     * The text stored for focus, level and type must therefore be something fromString can turn
     * back.
     */
    public final FocusConverter focusConverter = new FocusConverter();
    public final FitnessLevelConverter levelConverter = new FitnessLevelConverter();
    public final TypeConverter2 typeConverter = new TypeConverter2();

    /**
     * Deletion and update adapters. handle runs the statement for one entity, matched by its id.
     */
    public final EntityDeletionOrUpdateAdapter<WorkoutFavoritesEntity> favoriteDeleteAdapter;
    public final EntityDeletionOrUpdateAdapter<WorkoutEntity> workoutDeleteAdapter;
    public final EntityDeletionOrUpdateAdapter<WorkoutEntity> workoutUpdateAdapter;

    @SuppressWarnings("unchecked")
    public WorkoutDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE first removes any existing row that conflicts on a unique or primary
        // key and then inserts. Re-inserting a workout therefore overwrites it instead of failing.
        // The binds follow the column list in order, positions 1 to 13, so adding a column means
        // renumbering every bind after it.
        this.workoutInsertAdapter = new EntityInsertionAdapter<WorkoutEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `workout_table` (`id`,`language`,`name`,`info`,`calories`,`description`,`duration`,`focus`,`isSample`,`measurable`,`level`,`timeCapped`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WorkoutEntity value) {
                // A null string binds SQL NULL, so bindString is never given null.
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
                if (value.info == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.info);
                }
                // calories and duration are bound with bindLong straight from the entity, so these
                // two columns never receive NULL from this adapter.
                statement.bindLong(5, value.calories);
                if (value.description == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.description);
                }
                statement.bindLong(7, value.duration);

                // Other than primitives, must find converter methods and run for each
                final String focus = focusConverter.toDbString(value.focus);
                if (focus == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, focus);
                }
                // Booleans are stored as 1 or 0, and the readers below turn them back with != 0.
                statement.bindLong(9, value.isSample ? 1L : 0L);
                statement.bindLong(10, value.measurable ? 1L : 0L);
                final String level = levelConverter.toDbString(value.level);
                if (level == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, level);
                }
                statement.bindLong(12, value.timeCapped ? 1L : 0L);
                final String type = typeConverter.toDbString(value.type);
                if (type == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, type);
                }
            }
        };
        // Joins a workout to a goal by their two ids. A pair that collides with a key replaces the
        // old row instead of raising an error.
        this.goalJoinInsertAdapter = new EntityInsertionAdapter<WorkoutGoalCrossRef>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `workout_goal_join` (`workout`,`goal`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WorkoutGoalCrossRef value) {
                if (value.workout == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.workout);
                }
                if (value.goal == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.goal);
                }
            }
        };
        // Circuit joins carry a repetitions count besides the two ids. A row replaced on conflict
        // is deleted and inserted anew, so its rowid, which circuitsForWorkout orders by, can
        // change.
        this.circuitJoinInsertAdapter = new EntityInsertionAdapter<WorkoutCircuitCrossRef>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `workout_circuit_join` (`workout`,`circuit`,`repetitions`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WorkoutCircuitCrossRef value) {
                if (value.workout == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.workout);
                }
                if (value.circuit == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.circuit);
                }
                statement.bindLong(3, value.repetitions);
            }
        };
        // A favorite is only a workout id, and a workout counts as a favorite when such a row
        // exists; observeFavoriteWorkouts joins on it.
        this.favoriteInsertAdapter = new EntityInsertionAdapter<WorkoutFavoritesEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `workout_favorites_table` (`id`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WorkoutFavoritesEntity value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
            }
        };
        new AtomicBoolean(false);
        // Deletes a favorite by id. An id that is not present affects no rows and raises no error.
        this.favoriteDeleteAdapter = new EntityDeletionOrUpdateAdapter<WorkoutFavoritesEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `workout_favorites_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WorkoutFavoritesEntity value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
            }
        };
        new AtomicBoolean(false);
        // Matches by id only, and no other field of the passed entity is bound.
        this.workoutDeleteAdapter = new EntityDeletionOrUpdateAdapter<WorkoutEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `workout_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WorkoutEntity value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
            }
        };
        // UPDATE OR ABORT stops the statement with an error on a constraint conflict instead of
        // replacing rows. If no row has the given id, nothing is updated and no row is created.
        this.workoutUpdateAdapter = new EntityDeletionOrUpdateAdapter<WorkoutEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `workout_table` SET `id` = ?,`language` = ?,`name` = ?,`info` = ?,`calories` = ?,`description` = ?,`duration` = ?,`focus` = ?,`isSample` = ?,`measurable` = ?,`level` = ?,`timeCapped` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WorkoutEntity value) {
                // Position 1 sets id to the same value that position 14 matches on, so this update
                // never changes a row's id.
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
                if (value.info == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.info);
                }
                statement.bindLong(5, value.calories);
                if (value.description == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.description);
                }
                statement.bindLong(7, value.duration);
                // Uses the same converters and 0/1 booleans as the insert adapter, at the same
                // positions 8 to 13.
                final String focus = focusConverter.toDbString(value.focus);
                if (focus == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, focus);
                }
                statement.bindLong(9, value.isSample ? 1L : 0L);
                statement.bindLong(10, value.measurable ? 1L : 0L);
                final String level = levelConverter.toDbString(value.level);
                if (level == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, level);
                }
                statement.bindLong(12, value.timeCapped ? 1L : 0L);
                final String type = typeConverter.toDbString(value.type);
                if (type == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, type);
                }
                // The row to update is found by its primary key, bound after the new values.
                if (value.id == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.id);
                }
            }
        };
    }


    /**
     * The Continuation carries the caller's coroutine, and the Object result is Unit or the
     * suspension marker. Passing true marks the callable as a transactional write for
     * CoroutinesRoom.execute.
     */
    @Override
    public Object insertWorkoutCircuits(final WorkoutCircuitCrossRef[] circuits, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @SuppressWarnings("unchecked")
            public Unit call() {
                // If any insert throws, setTransactionSuccessful is skipped and endTransaction
                // rolls back the whole array, so either all join rows are stored or none.
                database.beginTransaction();
                try {
                    circuitJoinInsertAdapter.insert(circuits);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertWorkoutGoals(final WorkoutGoalCrossRef[] goals, Continuation<? super Unit> continuation) {
        // This is the same all-or-nothing batch as insertWorkoutCircuits, applied to workout-goal
        // pairs.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @SuppressWarnings("unchecked")
            public Unit call() {
                database.beginTransaction();
                try {
                    goalJoinInsertAdapter.insert(goals);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertWorkouts(final WorkoutEntity[] workouts, Continuation<? super Unit> continuation) {
        // The batch body is in WorkoutInsertCallable, which receives this DAO and the array. It
        // runs with the transactional flag set.
        return CoroutinesRoom.execute(database, true, new WorkoutInsertCallable(this, workouts), continuation);
    }

    @Override
    public Object findWorkoutById(String id, Continuation<? super WorkoutEntity> continuation) {
        // Arguments are bound here on the calling thread, and only the query and the mapping run
        // inside the callable. A null id binds NULL, and id = NULL matches no row, so the result
        // is then null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM workout_table WHERE id = ?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // false runs this as a plain read, not inside a transaction.
        return CoroutinesRoom.execute(database, false, new Callable<WorkoutEntity>() {
            @Override
            @SuppressWarnings("unchecked")
            public WorkoutEntity call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int languageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int nameIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int infoIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
                    final int caloriesIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
                    final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int durationIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int focusIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "focus");
                    final int isSampleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "isSample");
                    final int measurableIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "measurable");
                    final int levelIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    final int timeCappedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCapped");
                    final int typeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "type");

                    final WorkoutEntity _result;
                    // No matching row gives null. When rows match, only the first is mapped.
                    if (_cursor.moveToFirst()) {
                        _result = new WorkoutEntity();
                        _result.id = _cursor.getString(idIndex);
                        _result.language = _cursor.getString(languageIndex);
                        _result.name = _cursor.getString(nameIndex);
                        _result.info = _cursor.getString(infoIndex);
                        // This single-row mapping repeats the one in __workoutListFromCursor, so a
                        // column change has to be made in both places.
                        _result.calories = _cursor.getInt(caloriesIndex);
                        _result.description = _cursor.getString(descriptionIndex);
                        _result.duration = _cursor.getInt(durationIndex);

                        final String focus1 = _cursor.getString(focusIndex);
                        _result.focus = focusConverter.fromString(focus1);
                        // Stored 0/1 integers come back as booleans, and any non-zero value reads
                        // as true.
                        _result.isSample = _cursor.getInt(isSampleIndex) != 0;
                        _result.measurable = _cursor.getInt(measurableIndex) != 0;
                        final String level1 = _cursor.getString(levelIndex);
                        _result.level = levelConverter.fromString(level1);
                        _result.timeCapped = _cursor.getInt(timeCappedIndex) != 0;
                        final String type1 = _cursor.getString(typeIndex);
                        _result.type = typeConverter.fromString(type1);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled statement is released, on success and
                    // on error alike.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final WorkoutEntity entity, Continuation<? super Unit> continuation) {
        // Single-entity insert: a workout whose key already exists is replaced rather than
        // rejected.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    workoutInsertAdapter.insert(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final WorkoutEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // handle returns the number of rows changed. That count is dropped here, so
                    // updating a workout that does not exist still completes without error.
                    workoutUpdateAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final WorkoutEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // The row is chosen by entity.id. A missing id deletes nothing, and the
                    // returned count is discarded.
                    workoutDeleteAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object addToFavorites(final WorkoutFavoritesEntity favorite, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Only favorite.id is bound; the insert replaces rather than fails on a
                    // conflicting key.
                    favoriteInsertAdapter.insert(favorite);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteFromFavorites(final WorkoutFavoritesEntity favorite, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Removes only the favorites row whose id equals favorite.id; the workout row
                    // in workout_table is left in place.
                    favoriteDeleteAdapter.handle(favorite);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object workoutsByType(WorkoutType type, Continuation<? super List<WorkoutEntity>> continuation) {
        // The type is converted with the same converter the adapters write with, so the WHERE
        // clause compares stored text with stored text. A null converted value binds NULL and
        // matches no row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM workout_table WHERE type = ?", 1);
        final String _type = typeConverter.toDbString(type);
        if (_type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _type);
        }
        return CoroutinesRoom.execute(database, false, new Callable<List<WorkoutEntity>>() {
            @Override
            public List<WorkoutEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // This row mapping is shared with filterWorkouts and observeFavoriteWorkouts
                    // through __workoutListFromCursor.
                    return __workoutListFromCursor(_cursor);
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object filterWorkouts(WorkoutType type, boolean isSample, String searchTerm, List<String> focuses,
                                 int maxDuration, List<String> levels,
                                 Continuation<? super List<WorkoutEntity>> continuation) {
        // The SQL is built on each call because the two IN lists vary in length, and every list
        // element gets its own placeholder.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // A null searchTerm makes ? IS NULL true and switches the name test off. Otherwise name
        // must contain the term, and any % or _ inside the term acts as a LIKE wildcard.
        _stringBuilder.append("SELECT * FROM workout_table WHERE type = ? AND isSample = ? AND (? IS NULL OR name LIKE '%' || ? || '%') AND focus IN (");
        final int _inputSize = focuses.size();
        // An empty list appends no placeholders, which gives focus IN (); SQLite accepts that form
        // and it matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND duration <= ? AND level IN (");
        final int _inputSize_1 = levels.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The count is five fixed arguments (type, isSample, searchTerm twice, maxDuration) plus
        // one per list element. With 2 focuses and 3 levels it is 10: position 1 is type, 2 is
        // isSample, 3 and 4 are searchTerm, 5 and 6 are focuses, 7 is maxDuration, and 8 to 10 are
        // levels.
        final int _argCount = 5 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        final String _type = typeConverter.toDbString(type);
        if (_type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _type);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, isSample ? 1L : 0L);
        // The search term is bound twice: once for the NULL test and once for the LIKE pattern.
        _argIndex = 3;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 4;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        // From here the index moves on with each bound value, so maxDuration lands right after the
        // last focus and the levels follow it.
        _argIndex = 5;
        for (String _item : focuses) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // duration <= ? makes maxDuration an inclusive upper bound.
        _statement.bindLong(_argIndex, maxDuration);
        _argIndex++;
        for (String _item_1 : levels) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        return CoroutinesRoom.execute(database, false, new Callable<List<WorkoutEntity>>() {
            @Override
            public List<WorkoutEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    return __workoutListFromCursor(_cursor);
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<WorkoutEntity>> observeFavoriteWorkouts(WorkoutType type, boolean isSample) {
        // Returns only workouts that have a row in the favorites table, filtered by type and
        // sample flag and sorted by name.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT workout_table.* FROM workout_table INNER JOIN workout_favorites_table ON workout_table.id = workout_favorites_table.id WHERE workout_table.type = ? AND workout_table.isSample = ? ORDER BY workout_table.name", 2);
        final String _type = typeConverter.toDbString(type);
        if (_type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _type);
        }
        _statement.bindLong(2, isSample ? 1L : 0L);
        // Both tables are listed because the join reads both; a table left out here would not
        // trigger a new emission when it changes. false means the query does not run inside a
        // transaction.
        return CoroutinesRoom.createFlow(database, false, new String[]{"workout_table", "workout_favorites_table"}, new Callable<List<WorkoutEntity>>() {
            @Override
            public List<WorkoutEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    return __workoutListFromCursor(_cursor);
                } finally {
                    // The statement is run again on every table change, so only the cursor is
                    // closed here.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object goalsForWorkout(String workoutId, Continuation<? super List<GoalEntity>> continuation) {
        // Returns the goals linked through workout_goal_join. A workout with no goals, or a null
        // id, gives an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT goal_table.* FROM goal_table INNER JOIN workout_goal_join ON goal_table.id = workout_goal_join.goal WHERE workout_goal_join.workout = ?", 1);
        if (workoutId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, workoutId);
        }
        return CoroutinesRoom.execute(database, false, new Callable<List<GoalEntity>>() {
            @Override
            public List<GoalEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int languageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int nameIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final List<GoalEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // GoalEntity is built through its constructor in (id, language, name)
                        // order, while CircuitEntity below is filled field by field.
                        final GoalEntity _item = new GoalEntity(_cursor.getString(idIndex), _cursor.getString(languageIndex), _cursor.getString(nameIndex));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object circuitsForWorkout(String workoutId, Continuation<? super List<CircuitEntity>> continuation) {
        // Ordered by the join's rowid, which is the order the joins were inserted in (the seed
        // json's order); the primary key index alone would order by circuit id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT circuit_table.* FROM circuit_table INNER JOIN workout_circuit_join ON circuit_table.id = workout_circuit_join.circuit WHERE workout_circuit_join.workout = ? ORDER BY workout_circuit_join.rowid", 1);
        if (workoutId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, workoutId);
        }
        return CoroutinesRoom.execute(database, false, new Callable<List<CircuitEntity>>() {
            @Override
            public List<CircuitEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int languageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int nameIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    // Each matching join row yields one CircuitEntity, so a circuit joined to the
                    // workout more than once appears more than once. The join's repetitions column
                    // is not read here.
                    final List<CircuitEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CircuitEntity _item = new CircuitEntity();
                        _item.id = _cursor.getString(idIndex);
                        _item.language = _cursor.getString(languageIndex);
                        _item.name = _cursor.getString(nameIndex);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object workoutCircuitJoin(String workoutId, String circuitId, Continuation<? super WorkoutCircuitCrossRef> continuation) {
        // Reads the join row for one workout-circuit pair, including its repetitions. A null id on
        // either side binds NULL and matches nothing.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM workout_circuit_join WHERE workout = ? AND circuit = ?", 2);
        if (workoutId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, workoutId);
        }
        if (circuitId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, circuitId);
        }
        // The bound statement and this DAO are passed to LoadWorkoutCallable, which runs as a
        // plain read without a transaction.
        return CoroutinesRoom.execute(database, false, new LoadWorkoutCallable(this, _statement), continuation);
    }

    // Maps every row of a `SELECT *` on workout_table.
    private List<WorkoutEntity> __workoutListFromCursor(Cursor _cursor) {
        // Column indexes are looked up by name once, before the loop, so the mapping does not
        // depend on column order. A missing column throws before any row is read.
        final int idIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int languageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int nameIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int infoIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
        final int caloriesIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
        final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int durationIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int focusIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "focus");
        final int isSampleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "isSample");
        final int measurableIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "measurable");
        final int levelIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int timeCappedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCapped");
        final int typeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        // The list is sized from the row count, and an empty cursor gives an empty list, not null.
        // Closing the cursor and releasing its statement are left to the caller's finally block.
        final List<WorkoutEntity> _result = new ArrayList<>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final WorkoutEntity _item = new WorkoutEntity();
            _item.id = _cursor.getString(idIndex);
            _item.language = _cursor.getString(languageIndex);
            _item.name = _cursor.getString(nameIndex);
            _item.info = _cursor.getString(infoIndex);
            _item.calories = _cursor.getInt(caloriesIndex);
            _item.description = _cursor.getString(descriptionIndex);
            _item.duration = _cursor.getInt(durationIndex);
            _item.focus = focusConverter.fromString(_cursor.getString(focusIndex));
            _item.isSample = _cursor.getInt(isSampleIndex) != 0;
            _item.measurable = _cursor.getInt(measurableIndex) != 0;
            _item.level = levelConverter.fromString(_cursor.getString(levelIndex));
            _item.timeCapped = _cursor.getInt(timeCappedIndex) != 0;
            _item.type = typeConverter.fromString(_cursor.getString(typeIndex));
            _result.add(_item);
        }
        return _result;
    }
}
