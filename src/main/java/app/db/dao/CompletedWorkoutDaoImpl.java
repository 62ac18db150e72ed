package app.db.dao;

import android.database.Cursor;

import app.db.converter.DateConverter;
import app.db.converter.FitnessLevelConverter;
import app.db.converter.WorkoutSourceConverter;
import app.workout.entity.CompletedWorkoutInfoEntity;
import app.workout.entity.WorkoutSource2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room-style DAO for completed workouts. Converters are shared fields so every read and write path
 * encodes source, date and fitness level the same way.
 */
public final class CompletedWorkoutDaoImpl implements CompletedWorkoutDao {
    public final WorkoutSourceConverter workoutSourceConverter = new WorkoutSourceConverter();
    public final DateConverter dateConverter = new DateConverter();
    public final FitnessLevelConverter fitnessLevelConverter = new FitnessLevelConverter();
    public final e0.w.o database;
    public final e0.w.j<CompletedWorkoutInfoEntity> deletionAdapter;
    public final e0.w.k<CompletedWorkoutInfoEntity> insertionAdapter;

    public CompletedWorkoutDaoImpl(e0.w.o database) {
        this.database = database;
        // Writes all 22 columns with INSERT OR REPLACE, so a row with the same key is overwritten
        // rather than rejected.
        this.insertionAdapter = new e0.w.k(database) {
            public String b() {
                return "INSERT OR REPLACE INTO `completed_workout_info_table` (`workoutId`,`warmupId`,`cooldownId`,`workoutSource`,`skippedWarmup`,`skippedCooldown`,`workoutDuration`,`warmupDuration`,`cooldownDuration`,`wasCompletedFromLive`,`repetitions`,`calories`,`date`,`userFitnessLevel`,`challengeId`,`challengeLevel`,`challengeDay`,`planWeekNumber`,`planScheduledWorkoutId`,`replacedWarmupExercises`,`replacedWorkoutExercises`,`replacedCooldownExercises`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind positions 1 to 22 must follow the column list in b() exactly; adding or
            // reordering a column means changing both together.
            public void d(e0.y.a.f statement, Object item) {
                CompletedWorkoutInfoEntity completedWorkoutInfoEntity = (CompletedWorkoutInfoEntity) item;
                String str = completedWorkoutInfoEntity.workoutId;
                // Nullable values are bound as SQL NULL instead of a string, so a null in Java
                // reads back as null.
                if (str == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, str);
                }
                String str2 = completedWorkoutInfoEntity.warmupId;
                if (str2 == null) {
                    statement.h0(2);
                } else {
                    statement.n(2, str2);
                }
                String str3 = completedWorkoutInfoEntity.cooldownId;
                if (str3 == null) {
                    statement.h0(3);
                } else {
                    statement.n(3, str3);
                }
                String fromWorkoutSource = CompletedWorkoutDaoImpl.this.workoutSourceConverter.fromWorkoutSource(completedWorkoutInfoEntity.workoutSource);
                if (fromWorkoutSource == null) {
                    statement.h0(4);
                } else {
                    statement.n(4, fromWorkoutSource);
                }
                // Booleans are written as 1 or 0, which the readers map back with != 0.
                statement.K(5, completedWorkoutInfoEntity.skippedWarmup ? 1 : 0);
                statement.K(6, completedWorkoutInfoEntity.skippedCooldown ? 1 : 0);
                // Ints are widened to long because the bind call takes long; reading back with
                // getInt returns the same value.
                statement.K(7, (long) completedWorkoutInfoEntity.workoutDuration);
                statement.K(8, (long) completedWorkoutInfoEntity.warmupDuration);
                statement.K(9, (long) completedWorkoutInfoEntity.cooldownDuration);
                statement.K(10, completedWorkoutInfoEntity.wasCompletedFromLive ? 1 : 0);
                statement.K(11, (long) completedWorkoutInfoEntity.repetitions);
                statement.K(12, (long) completedWorkoutInfoEntity.calories);
                Long fromDate = CompletedWorkoutDaoImpl.this.dateConverter.fromDate(completedWorkoutInfoEntity.date);
                if (fromDate == null) {
                    statement.h0(13);
                } else {
                    statement.K(13, fromDate.longValue());
                }
                String fromFitnessLevel = CompletedWorkoutDaoImpl.this.fitnessLevelConverter.fromFitnessLevel(completedWorkoutInfoEntity.userFitnessLevel);
                if (fromFitnessLevel == null) {
                    statement.h0(14);
                } else {
                    statement.n(14, fromFitnessLevel);
                }
                String str4 = completedWorkoutInfoEntity.challengeId;
                if (str4 == null) {
                    statement.h0(15);
                } else {
                    statement.n(15, str4);
                }
                Integer num = completedWorkoutInfoEntity.challengeLevel;
                if (num == null) {
                    statement.h0(16);
                } else {
                    statement.K(16, (long) num.intValue());
                }
                Integer num2 = completedWorkoutInfoEntity.challengeDay;
                if (num2 == null) {
                    statement.h0(17);
                } else {
                    statement.K(17, (long) num2.intValue());
                }
                Integer num3 = completedWorkoutInfoEntity.planWeekNumber;
                if (num3 == null) {
                    statement.h0(18);
                } else {
                    statement.K(18, (long) num3.intValue());
                }
                String str5 = completedWorkoutInfoEntity.planScheduledWorkoutId;
                if (str5 == null) {
                    statement.h0(19);
                } else {
                    statement.n(19, str5);
                }
                String str6 = completedWorkoutInfoEntity.replacedWarmupExercises;
                if (str6 == null) {
                    statement.h0(20);
                } else {
                    statement.n(20, str6);
                }
                String str7 = completedWorkoutInfoEntity.replacedWorkoutExercises;
                if (str7 == null) {
                    statement.h0(21);
                } else {
                    statement.n(21, str7);
                }
                String str8 = completedWorkoutInfoEntity.replacedCooldownExercises;
                if (str8 == null) {
                    statement.h0(22);
                } else {
                    statement.n(22, str8);
                }
            }
        };
        // Deletes by workoutId and date together, so a workout completed on several dates loses
        // only the matching entry.
        this.deletionAdapter = new e0.w.j(database) {
            public String b() {
                return "DELETE FROM `completed_workout_info_table` WHERE `workoutId` = ? AND `date` = ?";
            }

            public void d(e0.y.a.f statement, Object item) {
                CompletedWorkoutInfoEntity completedWorkoutInfoEntity = (CompletedWorkoutInfoEntity) item;
                String str = completedWorkoutInfoEntity.workoutId;
                if (str == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, str);
                }
                // The date is encoded with the same converter as on insert so the millisecond
                // value compares equal in the WHERE clause.
                Long fromDate = CompletedWorkoutDaoImpl.this.dateConverter.fromDate(completedWorkoutInfoEntity.date);
                if (fromDate == null) {
                    statement.h0(2);
                } else {
                    statement.K(2, fromDate.longValue());
                }
            }
        };
        new AtomicBoolean(false);
    }

    /**
     * Emits the number of completed workouts with the given source, re-running whenever the table
     * changes.
     */
    public j0.a.o2.e<Integer> observeWorkoutCountBySource(WorkoutSource2 workoutSource) {
        final e0.w.q statement = e0.w.q.f("SELECT COUNT(*) FROM completed_workout_info_table where workoutSource = ?", 1);
        String fromWorkoutSource = this.workoutSourceConverter.fromWorkoutSource(workoutSource);
        // A null source binds NULL, and "= NULL" never matches in SQL, so the count is then always
        // 0.
        if (fromWorkoutSource == null) {
            statement.h0(1);
        } else {
            statement.n(1, fromWorkoutSource);
        }
        // The statement is bound once and reused by each re-run, so it is released only in
        // finalize rather than after each query.
        return e0.w.g.a(this.database, false, new String[]{"completed_workout_info_table"}, new Callable<Integer>() {
            public Integer call() {
                Cursor cursor = e0.w.x.b_2.b(CompletedWorkoutDaoImpl.this.database, statement, false, null);
                try {
                    // COUNT(*) always yields one row, so the null branch is reached only if the
                    // cursor is unexpectedly empty.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            }

            public void finalize() {
                statement.k();
            }
        });
    }

    /**
     * Runs on the database's transaction-capable path as a suspend call; the continuation receives
     * the result.
     */
    public Object insert(Object entity, i0.r.d continuation) {
        return e0.w.g.b(this.database, true, new InsertEntryCallable(this, (CompletedWorkoutInfoEntity) entity), continuation);
    }

    public Object delete(Object entity, i0.r.d continuation) {
        return e0.w.g.b(this.database, true, new DeleteEntryCallable(this, (CompletedWorkoutInfoEntity) entity), continuation);
    }

    /**
     * Despite the name this sums calories; TOTAL returns 0 rather than NULL on an empty table, and
     * getInt truncates the floating total, e.g. 250.0 gives 250.
     */
    public j0.a.o2.e<Integer> observeCount() {
        final e0.w.q statement = e0.w.q.f("SELECT TOTAL(calories) FROM completed_workout_info_table", 0);
        return e0.w.g.a(this.database, false, new String[]{"completed_workout_info_table"}, new Callable<Integer>() {
            public Integer call() {
                Cursor cursor = e0.w.x.b_2.b(CompletedWorkoutDaoImpl.this.database, statement, false, null);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            }

            public void finalize() {
                statement.k();
            }
        });
    }

    /**
     * Returns every completion for one challenge and level in a single list, not a page.
     */
    public Object loadRecipesPage(String challengeId, int challengeLevel, i0.r.d<? super List<CompletedWorkoutInfoEntity>> continuation) {
        final e0.w.q statement = e0.w.q.f("SELECT * FROM completed_workout_info_table WHERE challengeId = ? AND challengeLevel = ?", 2);
        // As in the count query, a null challengeId matches no rows.
        if (challengeId == null) {
            statement.h0(1);
        } else {
            statement.n(1, challengeId);
        }
        statement.K(2, (long) challengeLevel);
        return e0.w.g.b(this.database, false, new Callable<List<CompletedWorkoutInfoEntity>>() {
            public List<CompletedWorkoutInfoEntity> call() {
                // The statement is released in finally after this single run, unlike the observed
                // queries.
                Cursor _cursor = e0.w.x.b_2.b(CompletedWorkoutDaoImpl.this.database, statement, false, null);
                try {
                    int _cursorIndexOfWorkoutId = e0.s.u0.a.y(_cursor, "workoutId");
                    int _cursorIndexOfWarmupId = e0.s.u0.a.y(_cursor, "warmupId");
                    int _cursorIndexOfCooldownId = e0.s.u0.a.y(_cursor, "cooldownId");
                    int _cursorIndexOfWorkoutSource = e0.s.u0.a.y(_cursor, "workoutSource");
                    int _cursorIndexOfSkippedWarmup = e0.s.u0.a.y(_cursor, "skippedWarmup");
                    int _cursorIndexOfSkippedCooldown = e0.s.u0.a.y(_cursor, "skippedCooldown");
                    int _cursorIndexOfWorkoutDuration = e0.s.u0.a.y(_cursor, "workoutDuration");
                    int _cursorIndexOfWarmupDuration = e0.s.u0.a.y(_cursor, "warmupDuration");
                    int _cursorIndexOfCooldownDuration = e0.s.u0.a.y(_cursor, "cooldownDuration");
                    int _cursorIndexOfWasCompletedFromLive = e0.s.u0.a.y(_cursor, "wasCompletedFromLive");
                    int _cursorIndexOfRepetitions = e0.s.u0.a.y(_cursor, "repetitions");
                    int _cursorIndexOfCalories = e0.s.u0.a.y(_cursor, "calories");
                    int _cursorIndexOfDate = e0.s.u0.a.y(_cursor, "date");
                    int _cursorIndexOfUserFitnessLevel = e0.s.u0.a.y(_cursor, "userFitnessLevel");
                    int _cursorIndexOfChallengeId = e0.s.u0.a.y(_cursor, "challengeId");
                    int _cursorIndexOfChallengeLevel = e0.s.u0.a.y(_cursor, "challengeLevel");
                    int _cursorIndexOfChallengeDay = e0.s.u0.a.y(_cursor, "challengeDay");
                    int _cursorIndexOfPlanWeekNumber = e0.s.u0.a.y(_cursor, "planWeekNumber");
                    int _cursorIndexOfPlanScheduledWorkoutId = e0.s.u0.a.y(_cursor, "planScheduledWorkoutId");
                    int _cursorIndexOfReplacedWarmupExercises = e0.s.u0.a.y(_cursor, "replacedWarmupExercises");
                    int _cursorIndexOfReplacedWorkoutExercises = e0.s.u0.a.y(_cursor, "replacedWorkoutExercises");
                    int _cursorIndexOfReplacedCooldownExercises = e0.s.u0.a.y(_cursor, "replacedCooldownExercises");
                    ArrayList<CompletedWorkoutInfoEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpWorkoutId = _cursor.getString(_cursorIndexOfWorkoutId);
                        String _tmpWarmupId = _cursor.getString(_cursorIndexOfWarmupId);
                        String _tmpCooldownId = _cursor.getString(_cursorIndexOfCooldownId);
                        String _tmp = _cursor.getString(_cursorIndexOfWorkoutSource);
                        CompletedWorkoutInfoEntity _item = new CompletedWorkoutInfoEntity(_tmpWorkoutId, _tmpWarmupId, _tmpCooldownId, workoutSourceConverter.toWorkoutSource(_tmp), _cursor.getInt(_cursorIndexOfSkippedWarmup) != 0, _cursor.getInt(_cursorIndexOfSkippedCooldown) != 0, _cursor.getInt(_cursorIndexOfWorkoutDuration), _cursor.getInt(_cursorIndexOfWarmupDuration), _cursor.getInt(_cursorIndexOfCooldownDuration), _cursor.getInt(_cursorIndexOfWasCompletedFromLive) != 0, _cursor.getInt(_cursorIndexOfRepetitions), _cursor.getInt(_cursorIndexOfCalories), dateConverter.toDate(_cursor.isNull(_cursorIndexOfDate) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDate))), fitnessLevelConverter.toFitnessLevel(_cursor.getString(_cursorIndexOfUserFitnessLevel)), _cursor.getString(_cursorIndexOfChallengeId), _cursor.isNull(_cursorIndexOfChallengeLevel) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfChallengeLevel)), _cursor.isNull(_cursorIndexOfChallengeDay) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfChallengeDay)), _cursor.isNull(_cursorIndexOfPlanWeekNumber) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPlanWeekNumber)), _cursor.getString(_cursorIndexOfPlanScheduledWorkoutId), _cursor.getString(_cursorIndexOfReplacedWarmupExercises), _cursor.getString(_cursorIndexOfReplacedWorkoutExercises), _cursor.getString(_cursorIndexOfReplacedCooldownExercises));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.k();
                }
            }
        }, continuation);
    }

    /**
     * Each call of a() builds a new paging source over the same query, newest date first, watching
     * the table for invalidation.
     */
    public e0.a.y.b_2<Integer, CompletedWorkoutInfoEntity> pagingSource() {
        final e0.w.q statement = e0.w.q.f("SELECT * FROM completed_workout_info_table ORDER BY date DESC", 0);
        return new e0.a.y.b_2<Integer, CompletedWorkoutInfoEntity>() {
            public e0.a.y a() {
                return new CompletedWorkoutPagingSource(CompletedWorkoutDaoImpl.this, CompletedWorkoutDaoImpl.this.database, statement, false, "completed_workout_info_table");
            }
        };
    }

    /**
     * Returns every completion recorded for one workout id; a null id yields an empty list.
     */
    public Object loadRecipes(String workoutId, i0.r.d<? super List<CompletedWorkoutInfoEntity>> continuation) {
        final e0.w.q statement = e0.w.q.f("SELECT * FROM completed_workout_info_table WHERE workoutId = ?", 1);
        if (workoutId == null) {
            statement.h0(1);
        } else {
            statement.n(1, workoutId);
        }
        return e0.w.g.b(this.database, false, new Callable<List<CompletedWorkoutInfoEntity>>() {
            public List<CompletedWorkoutInfoEntity> call() {
                Cursor _cursor = e0.w.x.b_2.b(CompletedWorkoutDaoImpl.this.database, statement, false, null);
                try {
                    int _cursorIndexOfWorkoutId = e0.s.u0.a.y(_cursor, "workoutId");
                    int _cursorIndexOfWarmupId = e0.s.u0.a.y(_cursor, "warmupId");
                    int _cursorIndexOfCooldownId = e0.s.u0.a.y(_cursor, "cooldownId");
                    int _cursorIndexOfWorkoutSource = e0.s.u0.a.y(_cursor, "workoutSource");
                    int _cursorIndexOfSkippedWarmup = e0.s.u0.a.y(_cursor, "skippedWarmup");
                    int _cursorIndexOfSkippedCooldown = e0.s.u0.a.y(_cursor, "skippedCooldown");
                    int _cursorIndexOfWorkoutDuration = e0.s.u0.a.y(_cursor, "workoutDuration");
                    int _cursorIndexOfWarmupDuration = e0.s.u0.a.y(_cursor, "warmupDuration");
                    int _cursorIndexOfCooldownDuration = e0.s.u0.a.y(_cursor, "cooldownDuration");
                    int _cursorIndexOfWasCompletedFromLive = e0.s.u0.a.y(_cursor, "wasCompletedFromLive");
                    int _cursorIndexOfRepetitions = e0.s.u0.a.y(_cursor, "repetitions");
                    int _cursorIndexOfCalories = e0.s.u0.a.y(_cursor, "calories");
                    int _cursorIndexOfDate = e0.s.u0.a.y(_cursor, "date");
                    int _cursorIndexOfUserFitnessLevel = e0.s.u0.a.y(_cursor, "userFitnessLevel");
                    int _cursorIndexOfChallengeId = e0.s.u0.a.y(_cursor, "challengeId");
                    int _cursorIndexOfChallengeLevel = e0.s.u0.a.y(_cursor, "challengeLevel");
                    int _cursorIndexOfChallengeDay = e0.s.u0.a.y(_cursor, "challengeDay");
                    int _cursorIndexOfPlanWeekNumber = e0.s.u0.a.y(_cursor, "planWeekNumber");
                    int _cursorIndexOfPlanScheduledWorkoutId = e0.s.u0.a.y(_cursor, "planScheduledWorkoutId");
                    int _cursorIndexOfReplacedWarmupExercises = e0.s.u0.a.y(_cursor, "replacedWarmupExercises");
                    int _cursorIndexOfReplacedWorkoutExercises = e0.s.u0.a.y(_cursor, "replacedWorkoutExercises");
                    int _cursorIndexOfReplacedCooldownExercises = e0.s.u0.a.y(_cursor, "replacedCooldownExercises");
                    ArrayList<CompletedWorkoutInfoEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpWorkoutId = _cursor.getString(_cursorIndexOfWorkoutId);
                        String _tmpWarmupId = _cursor.getString(_cursorIndexOfWarmupId);
                        String _tmpCooldownId = _cursor.getString(_cursorIndexOfCooldownId);
                        String _tmp = _cursor.getString(_cursorIndexOfWorkoutSource);
                        CompletedWorkoutInfoEntity _item = new CompletedWorkoutInfoEntity(_tmpWorkoutId, _tmpWarmupId, _tmpCooldownId, workoutSourceConverter.toWorkoutSource(_tmp), _cursor.getInt(_cursorIndexOfSkippedWarmup) != 0, _cursor.getInt(_cursorIndexOfSkippedCooldown) != 0, _cursor.getInt(_cursorIndexOfWorkoutDuration), _cursor.getInt(_cursorIndexOfWarmupDuration), _cursor.getInt(_cursorIndexOfCooldownDuration), _cursor.getInt(_cursorIndexOfWasCompletedFromLive) != 0, _cursor.getInt(_cursorIndexOfRepetitions), _cursor.getInt(_cursorIndexOfCalories), dateConverter.toDate(_cursor.isNull(_cursorIndexOfDate) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDate))), fitnessLevelConverter.toFitnessLevel(_cursor.getString(_cursorIndexOfUserFitnessLevel)), _cursor.getString(_cursorIndexOfChallengeId), _cursor.isNull(_cursorIndexOfChallengeLevel) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfChallengeLevel)), _cursor.isNull(_cursorIndexOfChallengeDay) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfChallengeDay)), _cursor.isNull(_cursorIndexOfPlanWeekNumber) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPlanWeekNumber)), _cursor.getString(_cursorIndexOfPlanScheduledWorkoutId), _cursor.getString(_cursorIndexOfReplacedWarmupExercises), _cursor.getString(_cursorIndexOfReplacedWorkoutExercises), _cursor.getString(_cursorIndexOfReplacedCooldownExercises));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.k();
                }
            }
        }, continuation);
    }
}
