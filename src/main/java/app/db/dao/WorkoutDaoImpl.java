package app.db.dao;

import android.database.Cursor;

import app.db.converter.FitnessLevelConverter;
import app.db.converter.FocusConverter;
import app.db.converter.TypeConverter2;
import app.workout.entity.WorkoutCircuitCrossRef;
import app.workout.entity.WorkoutEntity;
import app.workout.entity.WorkoutFavoritesEntity;
import app.workout.entity.WorkoutGoalCrossRef;

import e0.w.j;
import e0.w.k;
import e0.w.q;
import e0.y.a.f;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Database interface for workouts
 */
public final class WorkoutDaoImpl implements WorkoutDao {
    public final e0.w.o database;

    public final k<WorkoutEntity> workoutInsertAdapter;
    public final k<WorkoutGoalCrossRef> goalJoinInsertAdapter;
    public final k<WorkoutCircuitCrossRef> circuitJoinInsertAdapter;
    public final k<WorkoutFavoritesEntity> favoriteInsertAdapter;
    public final FocusConverter focusConverter = new FocusConverter();
    public final FitnessLevelConverter levelConverter = new FitnessLevelConverter();
    public final TypeConverter2 typeConverter = new TypeConverter2();

    public final j<WorkoutFavoritesEntity> favoriteDeleteAdapter;

    @SuppressWarnings("unchecked")
    public WorkoutDaoImpl(e0.w.o database) {
        this.database = database;
        // INSERT OR REPLACE means a workout whose id already exists overwrites the stored row
        // instead of failing.
        this.workoutInsertAdapter = new k<WorkoutEntity>(database) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `workout_table` (`id`,`language`,`name`,`info`,`calories`,`description`,`duration`,`focus`,`isSample`,`measurable`,`level`,`timeCapped`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f statement, WorkoutEntity value) {
                // A null value binds SQL NULL at that position; the positions 1 to 13 match the
                // column list in the statement.
                if (value.id == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, value.id);
                }
                if (value.language == null) {
                    statement.h0(2);
                } else {
                    statement.n(2, value.language);
                }
                if (value.name == null) {
                    statement.h0(3);
                } else {
                    statement.n(3, value.name);
                }
                if (value.info == null) {
                    statement.h0(4);
                } else {
                    statement.n(4, value.info);
                }
                statement.K(5, value.calories);
                if (value.description == null) {
                    statement.h0(6);
                } else {
                    statement.n(6, value.description);
                }
                statement.K(7, value.duration);

                // Other than primitives, must find converter methods and run for each
                final String focus = focusConverter.fromFocus(value.focus);
                if (focus == null) {
                    statement.h0(8);
                } else {
                    statement.n(8, focus);
                }
                // Booleans are stored as 1 or 0 and read back as any nonzero value meaning true.
                statement.K(9, value.isSample ? 1L : 0L);
                statement.K(10, value.measurable ? 1L : 0L);
                final String level = levelConverter.fromFitnessLevel(value.level);
                if (level == null) {
                    statement.h0(11);
                } else {
                    statement.n(11, level);
                }
                statement.K(12, value.timeCapped ? 1L : 0L);
                final String type = typeConverter.fromType(value.type);
                if (type == null) {
                    statement.h0(13);
                } else {
                    statement.n(13, type);
                }
            }
        };
        this.goalJoinInsertAdapter = new k<WorkoutGoalCrossRef>(database) {
            @Override
            public String b() {
                // Replacing on conflict means inserting the same link twice leaves one row, not a
                // failure.
                return "INSERT OR REPLACE INTO `workout_goal_join` (`workout`,`goal`) VALUES (?,?)";
            }

            @Override
            public void d(f statement, WorkoutGoalCrossRef value) {
                if (value.workout == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, value.workout);
                }
                if (value.goal == null) {
                    statement.h0(2);
                } else {
                    statement.n(2, value.goal);
                }
            }
        };
        this.circuitJoinInsertAdapter = new k<WorkoutCircuitCrossRef>(database) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `workout_circuit_join` (`workout`,`circuit`,`repetitions`) VALUES (?,?,?)";
            }

            @Override
            public void d(f statement, WorkoutCircuitCrossRef value) {
                if (value.workout == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, value.workout);
                }
                if (value.circuit == null) {
                    statement.h0(2);
                } else {
                    statement.n(2, value.circuit);
                }
                // Repetitions is a primitive and always bound as a number, never NULL.
                statement.K(3, value.repetitions);
            }
        };
        this.favoriteInsertAdapter = new k<WorkoutFavoritesEntity>(database) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `workout_favorites_table` (`id`) VALUES (?)";
            }

            @Override
            public void d(f statement, WorkoutFavoritesEntity value) {
                if (value.id == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, value.id);
                }
            }
        };
        new AtomicBoolean(false);
        this.favoriteDeleteAdapter = new j<WorkoutFavoritesEntity>(database) {
            @Override
            public String b() {
                // Deletes by id only; other fields of the passed entity play no part.
                return "DELETE FROM `workout_favorites_table` WHERE `id` = ?";
            }

            @Override
            public void d(f statement, WorkoutFavoritesEntity value) {
                if (value.id == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, value.id);
                }
            }
        };
        new AtomicBoolean(false);
    }


    @Override
    public Object insertWorkoutCircuits(final WorkoutCircuitCrossRef[] circuits, Continuation<? super Unit> continuation) {
        // The second argument is true for writes and false for reads; each write runs in its own
        // transaction.
        return e0.w.g.b(database, true, new Callable<Unit>() {
            @Override
            @SuppressWarnings("unchecked")
            public Unit call() {
                // Marking the transaction successful comes after the insert, so a throwing insert
                // rolls back every link in the array.
                database.c();
                try {
                    circuitJoinInsertAdapter.f(circuits);
                    database.o();
                    return Unit.INSTANCE;
                } finally {
                    database.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertWorkoutGoals(final WorkoutGoalCrossRef[] goals, Continuation<? super Unit> continuation) {
        return e0.w.g.b(database, true, new Callable<Unit>() {
            @Override
            @SuppressWarnings("unchecked")
            public Unit call() {
                database.c();
                try {
                    goalJoinInsertAdapter.f(goals);
                    database.o();
                    return Unit.INSTANCE;
                } finally {
                    database.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertWorkouts(Object[] workouts, Continuation continuation) {
        // The cast fails with ClassCastException if the array is not a WorkoutEntity array.
        final WorkoutEntity[] entities = (WorkoutEntity[]) workouts;
        return e0.w.g.b(database, true, new WorkoutInsertCallable(this, entities), continuation);
    }

    @Override
    public Object findWorkoutById(String id, Continuation<? super WorkoutEntity> continuation) {
        // The statement has exactly one argument; a null id binds NULL, and since NULL never
        // equals anything, no row is found and null is returned.
        final q _statement = q.f("SELECT * FROM workout_table WHERE id = ?", 1);
        if (id == null) {
            _statement.h0(1);
        } else {
            _statement.n(1, id);
        }
        return e0.w.g.b(database, false, new Callable<WorkoutEntity>() {
            @Override
            @SuppressWarnings("unchecked")
            public WorkoutEntity call() {
                final Cursor _cursor = e0.w.x.b_2.b(database, _statement, false, null);
                try {
                    final int idIndex = e0.s.u0.a.y(_cursor, "id");
                    final int languageIndex = e0.s.u0.a.y(_cursor, "language");
                    final int nameIndex = e0.s.u0.a.y(_cursor, "name");
                    final int infoIndex = e0.s.u0.a.y(_cursor, "info");
                    final int caloriesIndex = e0.s.u0.a.y(_cursor, "calories");
                    final int descriptionIndex = e0.s.u0.a.y(_cursor, "description");
                    final int durationIndex = e0.s.u0.a.y(_cursor, "duration");
                    final int focusIndex = e0.s.u0.a.y(_cursor, "focus");
                    final int isSampleIndex = e0.s.u0.a.y(_cursor, "isSample");
                    final int measurableIndex = e0.s.u0.a.y(_cursor, "measurable");
                    final int levelIndex = e0.s.u0.a.y(_cursor, "level");
                    final int timeCappedIndex = e0.s.u0.a.y(_cursor, "timeCapped");
                    final int typeIndex = e0.s.u0.a.y(_cursor, "type");

                    final WorkoutEntity _result;
                    // Only the first matching row is used; with no match the result is null.
                    if (_cursor.moveToFirst()) {
                        _result = new WorkoutEntity();
                        _result.setId(_cursor.getString(idIndex));
                        _result.setLanguage(_cursor.getString(languageIndex));
                        _result.setName(_cursor.getString(nameIndex));
                        _result.setInfo(_cursor.getString(infoIndex));
                        _result.calories = _cursor.getInt(caloriesIndex);
                        _result.setDescription(_cursor.getString(descriptionIndex));
                        _result.duration = _cursor.getInt(durationIndex);

                        final String focus1 = _cursor.getString(focusIndex);
                        _result.setFocus(focusConverter.toFocus(focus1));
                        // Stored integers become booleans here: 0 is false and any other value is
                        // true.
                        _result.isSample = _cursor.getInt(isSampleIndex) != 0;
                        _result.measurable = _cursor.getInt(measurableIndex) != 0;
                        final String level1 = _cursor.getString(levelIndex);
                        _result.setLevel(levelConverter.toFitnessLevel(level1));
                        _result.timeCapped = _cursor.getInt(timeCappedIndex) != 0;
                        final String type1 = _cursor.getString(typeIndex);
                        _result.setType(typeConverter.toType(type1));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Cursor and statement are both released after one call, so the returned task
                    // must not be rerun.
                    _cursor.close();
                    _statement.k();
                }
            }
        }, continuation);
    }
}
