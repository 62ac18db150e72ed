package app.db.dao;

import android.database.Cursor;

import app.db.converter.AlternationTypeConverter;
import app.db.converter.DescriptionConverter;
import app.db.converter.DifficultyLevelConverter;
import app.workout.entity.BodyPartEntity;
import app.workout.entity.ExerciseBodyPartCrossRef;
import app.workout.entity.ExerciseEntity;
import app.workout.entity.ExerciseFocusType;
import app.workout.entity.ExerciseMuscleCrossRef;
import app.workout.entity.ExerciseToolCrossRef;
import app.workout.entity.MuscleEntity;
import app.workout.entity.ToolEntity;
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements ExerciseDao over exercise_table and its three join tables; every statement here names
 * its columns explicitly, so a schema change must be mirrored in the insert SQL, the binders and
 * the cursor reads together.
 */
public final class ExerciseDaoImpl implements ExerciseDao {
    public final e0.w.o database;
    public final e0.w.k<ExerciseEntity> exerciseInsertionAdapter;
    public final e0.w.k<ExerciseBodyPartCrossRef> exerciseBodyPartJoinInsertionAdapter;
    public final e0.w.k<ExerciseMuscleCrossRef> exerciseMuscleJoinInsertionAdapter;
    public final e0.w.k<ExerciseToolCrossRef> exerciseToolJoinInsertionAdapter;
    public final DescriptionConverter descriptionConverter;
    public final DifficultyLevelConverter difficultyLevelConverter;
    public final AlternationTypeConverter alternationTypeConverter;

    /**
     * Converters are built before the adapters because the exercise binder reads
     * descriptionConverter through the outer instance when it runs.
     */
    public ExerciseDaoImpl(e0.w.o __db) {
        this.descriptionConverter = new DescriptionConverter();
        this.difficultyLevelConverter = new DifficultyLevelConverter();
        this.alternationTypeConverter = new AlternationTypeConverter();
        this.database = __db;
        this.exerciseInsertionAdapter = new e0.w.k(__db) {
            @Override
            public void d(e0.y.a.f statement, Object entity) {
                // Bind positions 1 to 14 follow the column list in b() one to one; inserting or
                // reordering a column means renumbering every later binding.
                ExerciseEntity value = (ExerciseEntity) entity;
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
                // The description goes through descriptionConverter, and a null result binds SQL
                // NULL.
                String _tmp = ExerciseDaoImpl.this.descriptionConverter.toDbValue(value.description);
                if (_tmp == null) {
                    statement.h0(4);
                } else {
                    statement.n(4, _tmp);
                }
                if (value.focus == null) {
                    statement.h0(5);
                } else {
                    statement.n(5, value.focus);
                }
                // level and alternationType are dereferenced with no null check, so an entity with
                // either field unset throws here instead of storing NULL.
                String _tmp_1 = value.level.getId();
                if (_tmp_1 == null) {
                    statement.h0(6);
                } else {
                    statement.n(6, _tmp_1);
                }
                String _tmp_2 = value.alternationType.id;
                if (_tmp_2 == null) {
                    statement.h0(7);
                } else {
                    statement.n(7, _tmp_2);
                }
                if (value.alternativeEasier == null) {
                    statement.h0(8);
                } else {
                    statement.n(8, value.alternativeEasier);
                }
                if (value.alternativeSame == null) {
                    statement.h0(9);
                } else {
                    statement.n(9, value.alternativeSame);
                }
                if (value.alternativeHarder == null) {
                    statement.h0(10);
                } else {
                    statement.n(10, value.alternativeHarder);
                }
                if (value.largePreview == null) {
                    statement.h0(11);
                } else {
                    statement.n(11, value.largePreview);
                }
                if (value.smallPreview == null) {
                    statement.h0(12);
                } else {
                    statement.n(12, value.smallPreview);
                }
                if (value.video == null) {
                    statement.h0(13);
                } else {
                    statement.n(13, value.video);
                }
                if (value.sound == null) {
                    statement.h0(14);
                } else {
                    statement.n(14, value.sound);
                }
            }

            @Override
            public String b() {
                // OR REPLACE makes a second insert with an existing key overwrite the stored row
                // instead of failing.
                return "INSERT OR REPLACE INTO `exercise_table` (`id`,`language`,`name`,`description`,`focus`,`level`,`alternationType`,`alternativeEasier`,`alternativeSame`,`alternativeHarder`,`largePreview`,`smallPreview`,`video`,`sound`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.exerciseBodyPartJoinInsertionAdapter = new e0.w.k(__db) {
            @Override
            public void d(e0.y.a.f statement, Object entity) {
                // A null exerciseId or bodyPartId is bound as SQL NULL rather than rejected here.
                ExerciseBodyPartCrossRef value = (ExerciseBodyPartCrossRef) entity;
                if (value.exerciseId == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, value.exerciseId);
                }
                if (value.bodyPartId == null) {
                    statement.h0(2);
                } else {
                    statement.n(2, value.bodyPartId);
                }
            }

            @Override
            public String b() {
                // Rewriting an existing exercise and body part pair replaces it, so repeated
                // inserts do not raise a conflict.
                return "INSERT OR REPLACE INTO `exercise_body_part_join` (`exerciseId`,`bodyPartId`) VALUES (?,?)";
            }
        };
        this.exerciseMuscleJoinInsertionAdapter = new e0.w.k(__db) {
            @Override
            public void d(e0.y.a.f statement, Object entity) {
                ExerciseMuscleCrossRef value = (ExerciseMuscleCrossRef) entity;
                if (value.exerciseId == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, value.exerciseId);
                }
                if (value.muscleId == null) {
                    statement.h0(2);
                } else {
                    statement.n(2, value.muscleId);
                }
            }

            @Override
            public String b() {
                // Uses the same replace-on-conflict rule as the other join tables.
                return "INSERT OR REPLACE INTO `exercise_muscle_join` (`exerciseId`,`muscleId`) VALUES (?,?)";
            }
        };
        this.exerciseToolJoinInsertionAdapter = new e0.w.k(__db) {
            @Override
            public void d(e0.y.a.f statement, Object entity) {
                ExerciseToolCrossRef value = (ExerciseToolCrossRef) entity;
                if (value.exerciseId == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, value.exerciseId);
                }
                if (value.toolId == null) {
                    statement.h0(2);
                } else {
                    statement.n(2, value.toolId);
                }
            }

            @Override
            public String b() {
                // Uses the same replace-on-conflict rule as the other join tables.
                return "INSERT OR REPLACE INTO `exercise_tool_join` (`exerciseId`,`toolId`) VALUES (?,?)";
            }
        };
        // These two flags are created and never stored or read.
        AtomicBoolean _tmp = new AtomicBoolean(false);
        AtomicBoolean _tmp_1 = new AtomicBoolean(false);
    }

    /**
     * Resolves body parts through exercise_body_part_join; an exercise with no join rows yields an
     * empty list, never null.
     */
    public Object getBodyPartsForExercise(String exerciseId,
                                          i0.r.d<? super List<BodyPartEntity>> continuation) {
        final e0.w.q _statement = e0.w.q.f("SELECT * FROM body_part_table WHERE id IN (SELECT bodyPartId from exercise_body_part_join WHERE exerciseId = ?)", 1);
        int _argIndex = 1;
        // A null id binds NULL, and "= NULL" never matches in SQL, so the result is empty.
        if (exerciseId == null) {
            _statement.h0(_argIndex);
        } else {
            _statement.n(_argIndex, exerciseId);
        }
        // false is passed here and true in the insert methods, which in those methods pairs with
        // the explicit transaction calls.
        return e0.w.g.b(this.database, false, new Callable<List<BodyPartEntity>>() {
            @Override
            public List<BodyPartEntity> call() {
                Cursor _cursor = e0.w.x.b_2.b(ExerciseDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = e0.s.u0.a.y(_cursor, "id");
                    int _cursorIndexOfLanguage = e0.s.u0.a.y(_cursor, "language");
                    int _cursorIndexOfName = e0.s.u0.a.y(_cursor, "name");
                    // The list is sized from the row count up front; rows come back in whatever
                    // order the database returns them.
                    List<BodyPartEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BodyPartEntity _item;
                        String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item = new BodyPartEntity(_tmpId, _tmpLanguage, _tmpName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.k();
                }
            }
        }, continuation);
    }

    /**
     * Returns null, not an exception, when no row has the given id.
     */
    public Object getExerciseById(String exerciseId,
                                  i0.r.d<? super ExerciseEntity> continuation) {
        final e0.w.q _statement = e0.w.q.f("SELECT * FROM exercise_table WHERE id = ?", 1);
        int _argIndex = 1;
        if (exerciseId == null) {
            _statement.h0(_argIndex);
        } else {
            _statement.n(_argIndex, exerciseId);
        }
        return e0.w.g.b(this.database, false, new Callable<ExerciseEntity>() {
            @Override
            public ExerciseEntity call() {
                Cursor _cursor = e0.w.x.b_2.b(ExerciseDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId;
                    _cursorIndexOfId = e0.s.u0.a.y(_cursor, "id");
                    int _cursorIndexOfLanguage;
                    _cursorIndexOfLanguage = e0.s.u0.a.y(_cursor, "language");
                    int _cursorIndexOfName;
                    _cursorIndexOfName = e0.s.u0.a.y(_cursor, "name");
                    int _cursorIndexOfDescription;
                    _cursorIndexOfDescription = e0.s.u0.a.y(_cursor, "description");
                    int _cursorIndexOfFocus;
                    _cursorIndexOfFocus = e0.s.u0.a.y(_cursor, "focus");
                    int _cursorIndexOfLevel;
                    _cursorIndexOfLevel = e0.s.u0.a.y(_cursor, "level");
                    int _cursorIndexOfAlternationType;
                    _cursorIndexOfAlternationType = e0.s.u0.a.y(_cursor, "alternationType");
                    int _cursorIndexOfAlternativeEasier;
                    _cursorIndexOfAlternativeEasier = e0.s.u0.a.y(_cursor, "alternativeEasier");
                    int _cursorIndexOfAlternativeSame;
                    _cursorIndexOfAlternativeSame = e0.s.u0.a.y(_cursor, "alternativeSame");
                    int _cursorIndexOfAlternativeHarder;
                    _cursorIndexOfAlternativeHarder = e0.s.u0.a.y(_cursor, "alternativeHarder");
                    int _cursorIndexOfLargePreview;
                    _cursorIndexOfLargePreview = e0.s.u0.a.y(_cursor, "largePreview");
                    int _cursorIndexOfSmallPreview;
                    _cursorIndexOfSmallPreview = e0.s.u0.a.y(_cursor, "smallPreview");
                    int _cursorIndexOfVideo;
                    _cursorIndexOfVideo = e0.s.u0.a.y(_cursor, "video");
                    int _cursorIndexOfSound;
                    _cursorIndexOfSound = e0.s.u0.a.y(_cursor, "sound");
                    final ExerciseEntity _result;
                    // Only the first row is read; with id as the lookup key at most one is
                    // expected.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpFocus;
                        _tmpFocus = _cursor.getString(_cursorIndexOfFocus);
                        final DifficultyLevel _tmpLevel;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfLevel);
                        // level and alternationType are stored as plain strings and turned back
                        // into their types by the converters.
                        _tmpLevel = ExerciseDaoImpl.this.difficultyLevelConverter.fromDbValue(_tmp_1);
                        final ExerciseFocusType _tmpAlternationType;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfAlternationType);
                        _tmpAlternationType = ExerciseDaoImpl.this.alternationTypeConverter.fromDbValue(_tmp_2);
                        final String _tmpAlternativeEasier;
                        _tmpAlternativeEasier = _cursor.getString(_cursorIndexOfAlternativeEasier);
                        final String _tmpAlternativeSame;
                        _tmpAlternativeSame = _cursor.getString(_cursorIndexOfAlternativeSame);
                        final String _tmpAlternativeHarder;
                        _tmpAlternativeHarder = _cursor.getString(_cursorIndexOfAlternativeHarder);
                        final String _tmpLargePreview;
                        _tmpLargePreview = _cursor.getString(_cursorIndexOfLargePreview);
                        final String _tmpSmallPreview;
                        _tmpSmallPreview = _cursor.getString(_cursorIndexOfSmallPreview);
                        final String _tmpVideo;
                        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
                        final String _tmpSound;
                        _tmpSound = _cursor.getString(_cursorIndexOfSound);
                        _result = new ExerciseEntity();
                        _result.setId(_tmpId);
                        _result.setLanguage(_tmpLanguage);
                        _result.setName(_tmpName);
                        // The description string read from the column is decoded only at this
                        // point, through the same converter the insert used.
                        _result.setDescription(ExerciseDaoImpl.this.descriptionConverter.fromDbValue(_tmp));
                        _result.setFocus(_tmpFocus);
                        _result.setLevel(_tmpLevel);
                        _result.setAlternationType(_tmpAlternationType);
                        // The three alternative ids are assigned as fields, while the other
                        // columns go through setters.
                        _result.alternativeEasier = _tmpAlternativeEasier;
                        _result.alternativeSame = _tmpAlternativeSame;
                        _result.alternativeHarder = _tmpAlternativeHarder;
                        _result.setLargePreview(_tmpLargePreview);
                        _result.setSmallPreview(_tmpSmallPreview);
                        _result.setVideo(_tmpVideo);
                        _result.setSound(_tmpSound);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.k();
                }
            }
        }, continuation);
    }

    /**
     * Same lookup shape as getBodyPartsForExercise, through exercise_muscle_join.
     */
    public Object getMusclesForExercise(String exerciseId,
                                        i0.r.d<? super List<MuscleEntity>> continuation) {
        final e0.w.q _statement = e0.w.q.f("SELECT * FROM muscle_table WHERE id IN (SELECT muscleId from exercise_muscle_join WHERE exerciseId = ?)", 1);
        int _argIndex = 1;
        if (exerciseId == null) {
            _statement.h0(_argIndex);
        } else {
            _statement.n(_argIndex, exerciseId);
        }
        return e0.w.g.b(this.database, false, new Callable<List<MuscleEntity>>() {
            @Override
            public List<MuscleEntity> call() {
                Cursor _cursor = e0.w.x.b_2.b(ExerciseDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = e0.s.u0.a.y(_cursor, "id");
                    int _cursorIndexOfLanguage = e0.s.u0.a.y(_cursor, "language");
                    int _cursorIndexOfName = e0.s.u0.a.y(_cursor, "name");
                    List<MuscleEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MuscleEntity _item;
                        String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item = new MuscleEntity(_tmpId, _tmpLanguage, _tmpName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.k();
                }
            }
        }, continuation);
    }

    /**
     * Same lookup shape as getBodyPartsForExercise, through exercise_tool_join.
     */
    public Object getToolsForExercise(String exerciseId,
                                      i0.r.d<? super List<ToolEntity>> continuation) {
        final e0.w.q _statement = e0.w.q.f("SELECT * FROM tool_table WHERE id IN (SELECT toolId from exercise_tool_join WHERE exerciseId = ?)", 1);
        int _argIndex = 1;
        if (exerciseId == null) {
            _statement.h0(_argIndex);
        } else {
            _statement.n(_argIndex, exerciseId);
        }
        return e0.w.g.b(this.database, false, new Callable<List<ToolEntity>>() {
            @Override
            public List<ToolEntity> call() {
                Cursor _cursor = e0.w.x.b_2.b(ExerciseDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = e0.s.u0.a.y(_cursor, "id");
                    int _cursorIndexOfLanguage = e0.s.u0.a.y(_cursor, "language");
                    int _cursorIndexOfName = e0.s.u0.a.y(_cursor, "name");
                    List<ToolEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ToolEntity _item;
                        String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item = new ToolEntity(_tmpId, _tmpLanguage, _tmpName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.k();
                }
            }
        }, continuation);
    }

    /**
     * All entries go in under one transaction, so if one insert throws, none of them are kept.
     */
    public Object insertExerciseToolJoins(ExerciseToolCrossRef[] entries,
                                          i0.r.d<? super i0.n> continuation) {
        return e0.w.g.b(this.database, true, new Callable<i0.n>() {
            @Override
            public i0.n call() {
                // c() opens the transaction; o() runs only when every insert has succeeded, and
                // g() in finally always ends it, so a skipped o() leaves the batch uncommitted.
                ExerciseDaoImpl.this.database.c();
                try {
                    ExerciseDaoImpl.this.exerciseToolJoinInsertionAdapter.f(entries);
                    ExerciseDaoImpl.this.database.o();
                    return i0.n.a;
                } finally {
                    ExerciseDaoImpl.this.database.g();
                }
            }
        }, continuation);
    }

    /**
     * entities must really be an ExerciseEntity[]; any other array type fails the cast with
     * ClassCastException before any work is queued.
     */
    public Object insertExercises(Object[] entities, i0.r.d continuation) {
        final ExerciseEntity[] exercises = (ExerciseEntity[]) entities;
        return e0.w.g.b(this.database, true, new DeleteRecipeCallable(this, exercises), continuation);
    }
}
