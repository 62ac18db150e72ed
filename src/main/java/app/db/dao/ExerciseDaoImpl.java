/*
 * Maps exercises and their body part, muscle and tool links between SQLite rows and entity objects
 * through Room. Every public method returns through CoroutinesRoom.execute, so a caller suspends
 * while the work runs on one of Room's executors. The constructor builds one prepared-statement
 * adapter per kind of write: an insert-or-replace for exercises and for each join table, a delete
 * keyed by id, and a full-row update keyed by id. The three converter fields are shared by the
 * exercise insert binder, the update binder and the single-exercise read, so a value written on
 * one path is decoded by the same instances. The inline read methods acquire a pooled
 * RoomSQLiteQuery, bind their arguments, and then close the cursor and release the query in a
 * finally block. Every write method passes true so its work runs on Room's transaction dispatcher.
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
import kotlin.Unit;
import kotlin.coroutines.Continuation;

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
    /**
     * Database that every statement runs against. The write callables also call beginTransaction,
     * setTransactionSuccessful and endTransaction on it directly.
     */
    public final RoomDatabase database;
    /**
     * Used by insert(ExerciseEntity). It binds all 14 columns and replaces a row that conflicts on
     * a unique key instead of failing.
     */
    public final EntityInsertionAdapter<ExerciseEntity> exerciseInsertionAdapter;
    /**
     * Binds only the id, so the other fields of the entity passed to delete() play no part in
     * which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter<ExerciseEntity> exerciseDeletionAdapter;
    /**
     * Rewrites all 14 columns of the row whose id equals the entity's id, binding 15 arguments in
     * total.
     */
    public final EntityDeletionOrUpdateAdapter<ExerciseEntity> exerciseUpdateAdapter;
    public final EntityInsertionAdapter<ExerciseBodyPartCrossRef> exerciseBodyPartJoinInsertionAdapter;
    public final EntityInsertionAdapter<ExerciseMuscleCrossRef> exerciseMuscleJoinInsertionAdapter;
    /**
     * Used by insertExerciseToolJoins, which runs the whole array through this adapter inside one
     * explicit transaction.
     */
    public final EntityInsertionAdapter<ExerciseToolCrossRef> exerciseToolJoinInsertionAdapter;
    /**
     * Turns ExerciseEntity.description into a column string on insert and update, and back with
     * fromString in getExerciseById. Both directions must agree on the stored form.
     */
    public final DescriptionConverter descriptionConverter;
    /**
     * Used only on the read side. The write side stores level.getId() directly, so fromString must
     * accept whatever getId() returns.
     */
    public final DifficultyLevelConverter difficultyLevelConverter;
    /**
     * Used only on the read side. The write side stores alternationType.getValue() directly, so
     * fromString must accept those strings.
     */
    public final AlternationTypeConverter alternationTypeConverter;

    /**
     * Runs no SQL. Each adapter only captures its statement text and binder, which Room uses when
     * a write method calls insert or handle. The binders read the converter fields through
     * ExerciseDaoImpl.this at bind time.
     */
    public ExerciseDaoImpl(RoomDatabase __db) {
        this.descriptionConverter = new DescriptionConverter();
        this.difficultyLevelConverter = new DifficultyLevelConverter();
        this.alternationTypeConverter = new AlternationTypeConverter();
        this.database = __db;
        // Created as a raw EntityInsertionAdapter, so bind receives Object and casts it. Handing
        // it anything other than an ExerciseEntity fails with ClassCastException when it binds.
        this.exerciseInsertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                ExerciseEntity value = (ExerciseEntity) entity;
                // Bind positions 1 to 14 follow the column list in createQuery(), and each null
                // field is stored as SQL NULL. Reordering a column in one place without the other
                // shifts every later value into the wrong column.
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
                // The converter's output decides the stored text; a null result becomes NULL
                // rather than an empty string.
                String _tmp = ExerciseDaoImpl.this.descriptionConverter.toDbString(value.description);
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                if (value.focus == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.focus);
                }
                // level is dereferenced without a null check, so an entity with a null level
                // throws NullPointerException here before any row is written.
                String _tmp_1 = value.level.getId();
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
                // alternationType is dereferenced the same way, so it must be non-null as well.
                String _tmp_2 = value.alternationType.getValue();
                if (_tmp_2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2);
                }
                if (value.alternativeEasier == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.alternativeEasier);
                }
                if (value.alternativeSame == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.alternativeSame);
                }
                if (value.alternativeHarder == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.alternativeHarder);
                }
                if (value.largePreview == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.largePreview);
                }
                if (value.smallPreview == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.smallPreview);
                }
                if (value.video == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.video);
                }
                if (value.sound == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.sound);
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, SQLite deletes an existing row that clashes on a unique
                // constraint and then inserts this one. Saving an exercise twice therefore leaves
                // one row holding the newer values.
                return "INSERT OR REPLACE INTO `exercise_table` (`id`,`language`,`name`,`description`,`focus`,`level`,`alternationType`,`alternativeEasier`,`alternativeSame`,`alternativeHarder`,`largePreview`,`smallPreview`,`video`,`sound`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the exercise id at position 1 and the body part id at position 2, matching the
        // column order in its INSERT.
        this.exerciseBodyPartJoinInsertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                ExerciseBodyPartCrossRef value = (ExerciseBodyPartCrossRef) entity;
                if (value.exerciseId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.exerciseId);
                }
                if (value.bodyPartId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.bodyPartId);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `exercise_body_part_join` (`exerciseId`,`bodyPartId`) VALUES (?,?)";
            }
        };
        // Same two-column layout as the body part join, with the muscle id at position 2.
        this.exerciseMuscleJoinInsertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                ExerciseMuscleCrossRef value = (ExerciseMuscleCrossRef) entity;
                if (value.exerciseId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.exerciseId);
                }
                if (value.muscleId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.muscleId);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `exercise_muscle_join` (`exerciseId`,`muscleId`) VALUES (?,?)";
            }
        };
        // Same two-column layout, with the tool id at position 2.
        this.exerciseToolJoinInsertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                ExerciseToolCrossRef value = (ExerciseToolCrossRef) entity;
                if (value.exerciseId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.exerciseId);
                }
                if (value.toolId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.toolId);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `exercise_tool_join` (`exerciseId`,`toolId`) VALUES (?,?)";
            }
        };
        // A null id binds NULL, and `id` = NULL is never true in SQL, so such a delete removes
        // nothing.
        this.exerciseDeletionAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                ExerciseEntity value = (ExerciseEntity) entity;
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `exercise_table` WHERE `id` = ?";
            }
        };
        // Positions 1 to 14 repeat the insert layout for the SET clause, and position 15 binds the
        // id again for the WHERE clause.
        this.exerciseUpdateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                ExerciseEntity value = (ExerciseEntity) entity;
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
                String _tmp = ExerciseDaoImpl.this.descriptionConverter.toDbString(value.description);
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                if (value.focus == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.focus);
                }
                String _tmp_1 = value.level.getId();
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
                String _tmp_2 = value.alternationType.getValue();
                if (_tmp_2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2);
                }
                if (value.alternativeEasier == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.alternativeEasier);
                }
                if (value.alternativeSame == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.alternativeSame);
                }
                if (value.alternativeHarder == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.alternativeHarder);
                }
                if (value.largePreview == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.largePreview);
                }
                if (value.smallPreview == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.smallPreview);
                }
                if (value.video == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.video);
                }
                if (value.sound == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.sound);
                }
                // SET id and WHERE id both come from value.id, so an update cannot rename a row.
                // For example, an entity whose id was changed from "a" to "b" updates the row with
                // id "b", if there is one, and leaves "a" untouched.
                if (value.id == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.id);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw from handle(). The calling
                // transaction then skips setTransactionSuccessful and is rolled back. A WHERE
                // clause that matches no row is not an error; it updates zero rows.
                return "UPDATE OR ABORT `exercise_table` SET `id` = ?,`language` = ?,`name` = ?,`description` = ?,`focus` = ?,`level` = ?,`alternationType` = ?,`alternativeEasier` = ?,`alternativeSame` = ?,`alternativeHarder` = ?,`largePreview` = ?,`smallPreview` = ?,`video` = ?,`sound` = ? WHERE `id` = ?";
            }
        };
        AtomicBoolean _tmp = new AtomicBoolean(false);
        AtomicBoolean _tmp_1 = new AtomicBoolean(false);
    }

    /**
     * Returns the body parts linked to one exercise through exercise_body_part_join. Because the
     * join is an IN subquery, a body part linked twice still appears once. A null exerciseId binds
     * NULL, which equals nothing, so the list is empty. There is no ORDER BY, so the order of the
     * list is whatever SQLite returns.
     */
    public Object getBodyPartsForExercise(String exerciseId,
                                          Continuation<? super List<BodyPartEntity>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM body_part_table WHERE id IN (SELECT bodyPartId from exercise_body_part_join WHERE exerciseId = ?)", 1);
        int _argIndex = 1;
        if (exerciseId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, exerciseId);
        }
        // Passing false runs the read outside a transaction on Room's query executor.
        return CoroutinesRoom.execute(this.database, false, new Callable<List<BodyPartEntity>>() {
            @Override
            public List<BodyPartEntity> call() {
                // With maybeCopy false and no cancellation signal, the cursor is read directly and
                // the query cannot be cancelled once it has started.
                Cursor _cursor = DBUtil.query(ExerciseDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    // Presized from getCount(), so the list never grows while the rows are copied
                    // in.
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
                    // The cursor is closed before the statement is released. Release returns the
                    // RoomSQLiteQuery to Room's pool, so it must not be used again afterwards.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the exercise with the given id, or null when no row matches, including when
     * exerciseId is null. Only the first row is read if more than one matches.
     */
    public Object getExerciseById(String exerciseId,
                                  Continuation<? super ExerciseEntity> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM exercise_table WHERE id = ?", 1);
        int _argIndex = 1;
        if (exerciseId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, exerciseId);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<ExerciseEntity>() {
            @Override
            public ExerciseEntity call() {
                Cursor _cursor = DBUtil.query(ExerciseDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId;
                    _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLanguage;
                    _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    int _cursorIndexOfName;
                    _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfDescription;
                    _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfFocus;
                    _cursorIndexOfFocus = CursorUtil.getColumnIndexOrThrow(_cursor, "focus");
                    int _cursorIndexOfLevel;
                    _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    int _cursorIndexOfAlternationType;
                    _cursorIndexOfAlternationType = CursorUtil.getColumnIndexOrThrow(_cursor, "alternationType");
                    int _cursorIndexOfAlternativeEasier;
                    _cursorIndexOfAlternativeEasier = CursorUtil.getColumnIndexOrThrow(_cursor, "alternativeEasier");
                    int _cursorIndexOfAlternativeSame;
                    _cursorIndexOfAlternativeSame = CursorUtil.getColumnIndexOrThrow(_cursor, "alternativeSame");
                    int _cursorIndexOfAlternativeHarder;
                    _cursorIndexOfAlternativeHarder = CursorUtil.getColumnIndexOrThrow(_cursor, "alternativeHarder");
                    int _cursorIndexOfLargePreview;
                    _cursorIndexOfLargePreview = CursorUtil.getColumnIndexOrThrow(_cursor, "largePreview");
                    int _cursorIndexOfSmallPreview;
                    _cursorIndexOfSmallPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "smallPreview");
                    int _cursorIndexOfVideo;
                    _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
                    int _cursorIndexOfSound;
                    _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
                    final ExerciseEntity _result;
                    // moveToFirst() is false on an empty cursor, which is the only path to the
                    // null result.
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
                        // Decoded through difficultyLevelConverter, while alternationType just
                        // below goes through alternationTypeConverter. This is the reverse of the
                        // getId() and getValue() calls made by the binders.
                        _tmpLevel = ExerciseDaoImpl.this.difficultyLevelConverter.fromString(_tmp_1);
                        final ExerciseFocusType _tmpAlternationType;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfAlternationType);
                        _tmpAlternationType = ExerciseDaoImpl.this.alternationTypeConverter.fromString(_tmp_2);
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
                        // Built with the no-argument constructor and then filled field by field,
                        // unlike the join-table entities, which take id, language and name through
                        // their constructors.
                        _result = new ExerciseEntity();
                        _result.id = _tmpId;
                        _result.language = _tmpLanguage;
                        _result.name = _tmpName;
                        // The description is decoded only here, from the raw string read earlier;
                        // the other plain string columns are copied as read.
                        _result.description = ExerciseDaoImpl.this.descriptionConverter.fromString(_tmp);
                        _result.focus = _tmpFocus;
                        _result.level = _tmpLevel;
                        _result.alternationType = _tmpAlternationType;
                        _result.alternativeEasier = _tmpAlternativeEasier;
                        _result.alternativeSame = _tmpAlternativeSame;
                        _result.alternativeHarder = _tmpAlternativeHarder;
                        _result.largePreview = _tmpLargePreview;
                        _result.smallPreview = _tmpSmallPreview;
                        _result.video = _tmpVideo;
                        _result.sound = _tmpSound;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Same pattern as getBodyPartsForExercise, but against exercise_muscle_join and muscle_table.
     * A null id gives an empty list, duplicate links collapse to one muscle, and the order is
     * unspecified.
     */
    public Object getMusclesForExercise(String exerciseId,
                                        Continuation<? super List<MuscleEntity>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM muscle_table WHERE id IN (SELECT muscleId from exercise_muscle_join WHERE exerciseId = ?)", 1);
        int _argIndex = 1;
        if (exerciseId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, exerciseId);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<List<MuscleEntity>>() {
            @Override
            public List<MuscleEntity> call() {
                Cursor _cursor = DBUtil.query(ExerciseDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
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
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Same pattern against exercise_tool_join and tool_table, with the same null, duplicate and
     * ordering behaviour.
     */
    public Object getToolsForExercise(String exerciseId,
                                      Continuation<? super List<ToolEntity>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tool_table WHERE id IN (SELECT toolId from exercise_tool_join WHERE exerciseId = ?)", 1);
        int _argIndex = 1;
        if (exerciseId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, exerciseId);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<List<ToolEntity>>() {
            @Override
            public List<ToolEntity> call() {
                Cursor _cursor = DBUtil.query(ExerciseDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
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
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Inserts tool links inline, whereas the body part and muscle links go through separate
     * callables. An empty array simply commits an empty transaction.
     */
    public Object insertExerciseToolJoins(ExerciseToolCrossRef[] entries,
                                          Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // setTransactionSuccessful() runs only when every insert has succeeded, and
                // endTransaction() in finally always ends it, so without the mark the batch is not
                // committed.
                ExerciseDaoImpl.this.database.beginTransaction();
                try {
                    // The adapter binds and executes its compiled statement once per element. If
                    // element k throws, the earlier inserts are undone with the rest of the
                    // transaction.
                    ExerciseDaoImpl.this.exerciseToolJoinInsertionAdapter.insert(entries);
                    ExerciseDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ExerciseDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * All exercises go in under one transaction through DeleteRecipeCallable.
     */
    @Override
    public Object insertExercises(ExerciseEntity[] exercises, Continuation<? super Unit> continuation) {
        // Hands the array and this DAO to DeleteRecipeCallable. Passing true selects Room's
        // transaction dispatcher for it.
        return CoroutinesRoom.execute(this.database, true, new DeleteRecipeCallable(this, exercises), continuation);
    }

    @Override
    public Object insertExerciseBodyParts(ExerciseBodyPartCrossRef[] entries, Continuation<? super Unit> continuation) {
        // Hands the body part links and this DAO to DeleteIngredientCallable on the transaction
        // dispatcher.
        return CoroutinesRoom.execute(this.database, true, new DeleteIngredientCallable(this, entries), continuation);
    }

    @Override
    public Object insertExerciseMuscles(ExerciseMuscleCrossRef[] entries, Continuation<? super Unit> continuation) {
        // Hands the muscle links and this DAO to DeleteWorkoutExercisesCallable on the transaction
        // dispatcher.
        return CoroutinesRoom.execute(this.database, true, new DeleteWorkoutExercisesCallable(this, entries), continuation);
    }

    @Override
    public Object getAllExercises(Continuation<? super List<ExerciseEntity>> continuation) {
        // A query with zero arguments. This method does not release the statement itself; it
        // passes it to WorkoutListCallable together with this DAO.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM exercise_table", 0);
        return CoroutinesRoom.execute(this.database, false, new WorkoutListCallable(this, _statement), continuation);
    }

    /**
     * searchTerm is bound twice: a null term matches every name, otherwise the name must contain
     * it (LIKE, case-insensitive for ASCII). The level must be one of levelIds and at least one of
     * the exercise's body parts one of bodyPartIds, so an empty list matches nothing.
     */
    @Override
    public Object filterExercises(String searchTerm, List<String> bodyPartIds, List<String> levelIds,
                                  Continuation<? super List<ExerciseEntity>> continuation) {
        // The SQL is assembled per call because each IN list needs one placeholder per element, so
        // the statement text changes with the sizes of the lists.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM exercise_table WHERE (");
        _stringBuilder.append("?");
        _stringBuilder.append(" IS NULL OR name LIKE '%' || ");
        _stringBuilder.append("?");
        _stringBuilder.append(" || '%') AND level IN (");
        // levelIds and bodyPartIds are sized before anything is bound, so a null list throws
        // NullPointerException before any query runs.
        final int _inputSize = levelIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND id IN (SELECT exerciseId FROM exercise_body_part_join WHERE bodyPartId IN (");
        final int _inputSize_1 = bodyPartIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append("))");
        final String _sql = _stringBuilder.toString();
        // For example, with 2 level ids and 3 body part ids the count is 2 + 2 + 3 = 7. Positions
        // 1 and 2 hold the search term, 3 and 4 the levels, and 5 to 7 the body parts.
        final int _argCount = 2 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // The term fills both the IS NULL test and the LIKE operand. It is not escaped, so a % or
        // _ inside it behaves as a LIKE wildcard.
        int _argIndex = 1;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 2;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 3;
        for (String _item : levelIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Body part ids start right after the last level placeholder. With 2 level ids they start
        // at 3 + 2 = 5, matching the placeholder order in the SQL.
        _argIndex = 3 + _inputSize;
        for (String _item_1 : bodyPartIds) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        // Uses the same WorkoutListCallable as getAllExercises, and runs it without a transaction.
        return CoroutinesRoom.execute(this.database, false, new WorkoutListCallable(this, _statement), continuation);
    }

    /**
     * Inserts or replaces one exercise inside its own transaction. A NullPointerException from a
     * null level or alternationType in the binder aborts the transaction before it commits.
     */
    @Override
    public Object insert(final ExerciseEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ExerciseDaoImpl.this.database.beginTransaction();
                try {
                    ExerciseDaoImpl.this.exerciseInsertionAdapter.insert(entity);
                    ExerciseDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ExerciseDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Removes the row whose id matches. handle() returns the number of rows affected, which is
     * ignored here, so deleting a missing exercise completes without error.
     */
    @Override
    public Object delete(final ExerciseEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ExerciseDaoImpl.this.database.beginTransaction();
                try {
                    ExerciseDaoImpl.this.exerciseDeletionAdapter.handle(entity);
                    ExerciseDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ExerciseDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Overwrites every column of the matching row. If no row has that id, the transaction commits
     * with nothing changed.
     */
    @Override
    public Object update(final ExerciseEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ExerciseDaoImpl.this.database.beginTransaction();
                try {
                    ExerciseDaoImpl.this.exerciseUpdateAdapter.handle(entity);
                    ExerciseDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ExerciseDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
