/*
 * Stores one meal plan per day in day_meal_plan_table and reads it back. Each row holds a date
 * plus a recipe id and a completion flag for each of four meals. Whole-entity writes go through
 * Room adapters, and the shared statements are built once in the constructor and reused across
 * calls. Dates bound here pass through converter.toEpochDay, and dates read back pass through
 * converter.fromEpochDay. Reads join each meal's recipe id against recipe_table and rebuild
 * DayMealPlanDto values with one RecipeDto per meal, either once as a suspend call or continuously
 * as a Flow. Suspend writes run through CoroutinesRoom with the transaction flag set to true;
 * reads pass false.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.DateConverter2;
import app.workout.entity.DayMealPlanEntity;
import mapper.DayMealPlanDto;
import mapper.RecipeDto;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements DayMealPlanDao. The update and delete adapters both match a row on scheduledAt alone,
 * so that column is what identifies a plan row here.
 */
public final class DayMealPlanDaoImpl implements DayMealPlanDao {
    /**
     * The Room database that every adapter, statement and transaction in this DAO runs against.
     * Helper callables such as InsertDayMealPlansCallable also read it through the instance they
     * are given.
     */
    public final RoomDatabase database;

    /**
     * Writes a full DayMealPlanEntity with INSERT OR REPLACE, so a uniqueness conflict replaces
     * the existing row instead of failing the insert. insert uses it directly, and upsert uses it
     * through InsertDayMealPlansCallable.
     */
    public final EntityInsertionAdapter<DayMealPlanEntity> insertionAdapter;

    /**
     * Rewrites every column of the row whose scheduledAt equals the entity's own date.
     */
    public final EntityDeletionOrUpdateAdapter<DayMealPlanEntity> updateAdapter;

    /**
     * Deletes the row matching the entity's date; the entity's meal fields play no part.
     */
    public final EntityDeletionOrUpdateAdapter<DayMealPlanEntity> deletionAdapter;

    /**
     * Converts between LocalDate and the Long stored in scheduledAt. This single instance serves
     * every bind and read in this DAO, so dates are written and matched in one consistent form.
     */
    public final DateConverter2 converter = new DateConverter2();

    /**
     * Deletes rows dated on or after a bound day. deleteFromDate acquires it and must release it
     * after use.
     */
    public final SharedSQLiteStatement deleteBeforeStatement;

    /**
     * The four ...DoneStatement fields each set one meal's completion flag. Their SQL takes the
     * new flag as the first parameter and the date as the second.
     */
    public final SharedSQLiteStatement setBreakfastDoneStatement;

    public final SharedSQLiteStatement setLunchDoneStatement;

    public final SharedSQLiteStatement setSnackDoneStatement;

    public final SharedSQLiteStatement setDinnerDoneStatement;

    /**
     * The four ...RecipeStatement fields each set one meal's recipe id. Their SQL takes the new id
     * as the first parameter and the date as the second.
     */
    public final SharedSQLiteStatement setBreakfastRecipeStatement;

    public final SharedSQLiteStatement setLunchRecipeStatement;

    public final SharedSQLiteStatement setSnackRecipeStatement;

    public final SharedSQLiteStatement setDinnerRecipeStatement;

    /**
     * Builds every adapter and shared statement against the given database. The anonymous
     * subclasses capture converter, and Java runs field initialisers before this body, so
     * converter is already set when they are created.
     */
    public DayMealPlanDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<DayMealPlanEntity>(__db) {
            @Override
            public String createQuery() {
                // Nine placeholders in column order: the date first, then a recipe id and a
                // completion flag for breakfast, lunch, snack and dinner. bind must fill positions
                // 1 to 9 in exactly this order.
                return "INSERT OR REPLACE INTO `day_meal_plan_table` (`scheduledAt`,`breakfast_recipeId`,`breakfast_isCompleted`,`lunch_recipeId`,`lunch_isCompleted`,`snack_recipeId`,`snack_isCompleted`,`dinner_recipeId`,`dinner_isCompleted`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // Each meal takes two consecutive positions: breakfast 2–3, lunch 4–5, snack 6–7 and
            // dinner 8–9.
            @Override
            public void bind(SupportSQLiteStatement statement, DayMealPlanEntity value) {
                // A null result from toEpochDay binds NULL instead of being unboxed into bindLong.
                final Long _tmp = converter.toEpochDay(value.scheduledAt);
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, _tmp);
                }

                // A null meal object stores NULL in both of its columns. The joined reads then see
                // all six of that meal's columns as NULL and return a null RecipeDto for it.
                if (value.breakfast != null) {
                    if (value.breakfast.recipeId == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, value.breakfast.recipeId);
                    }
                    // The flag is stored as 1 or 0, and the reads treat any non-zero value as
                    // true.
                    final int _tmp_1 = value.breakfast.isCompleted ? 1 : 0;
                    statement.bindLong(3, _tmp_1);
                } else {
                    statement.bindNull(2);
                    statement.bindNull(3);
                }
                if (value.lunch != null) {
                    if (value.lunch.recipeId == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, value.lunch.recipeId);
                    }
                    final int _tmp_2 = value.lunch.isCompleted ? 1 : 0;
                    statement.bindLong(5, _tmp_2);
                } else {
                    statement.bindNull(4);
                    statement.bindNull(5);
                }
                if (value.snack != null) {
                    if (value.snack.recipeId == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, value.snack.recipeId);
                    }
                    final int _tmp_3 = value.snack.isCompleted ? 1 : 0;
                    statement.bindLong(7, _tmp_3);
                } else {
                    statement.bindNull(6);
                    statement.bindNull(7);
                }
                if (value.dinner != null) {
                    if (value.dinner.recipeId == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, value.dinner.recipeId);
                    }
                    final int _tmp_4 = value.dinner.isCompleted ? 1 : 0;
                    statement.bindLong(9, _tmp_4);
                } else {
                    statement.bindNull(8);
                    statement.bindNull(9);
                }
            }
        };
        // UPDATE OR ABORT changes nothing when no row has the entity's date, and a constraint
        // violation aborts only this statement.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DayMealPlanEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `day_meal_plan_table` SET `scheduledAt` = ?,`breakfast_recipeId` = ?,`breakfast_isCompleted` = ?,`lunch_recipeId` = ?,`lunch_isCompleted` = ?,`snack_recipeId` = ?,`snack_isCompleted` = ?,`dinner_recipeId` = ?,`dinner_isCompleted` = ? WHERE `scheduledAt` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DayMealPlanEntity value) {
                // Positions 1 to 9 are bound exactly as the insertion adapter binds them, so the
                // two must change together when columns are added.
                final Long _tmp = converter.toEpochDay(value.scheduledAt);
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, _tmp);
                }

                if (value.breakfast != null) {
                    if (value.breakfast.recipeId == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, value.breakfast.recipeId);
                    }
                    final int _tmp_1 = value.breakfast.isCompleted ? 1 : 0;
                    statement.bindLong(3, _tmp_1);
                } else {
                    statement.bindNull(2);
                    statement.bindNull(3);
                }
                if (value.lunch != null) {
                    if (value.lunch.recipeId == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, value.lunch.recipeId);
                    }
                    final int _tmp_2 = value.lunch.isCompleted ? 1 : 0;
                    statement.bindLong(5, _tmp_2);
                } else {
                    statement.bindNull(4);
                    statement.bindNull(5);
                }
                if (value.snack != null) {
                    if (value.snack.recipeId == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, value.snack.recipeId);
                    }
                    final int _tmp_3 = value.snack.isCompleted ? 1 : 0;
                    statement.bindLong(7, _tmp_3);
                } else {
                    statement.bindNull(6);
                    statement.bindNull(7);
                }
                if (value.dinner != null) {
                    if (value.dinner.recipeId == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, value.dinner.recipeId);
                    }
                    final int _tmp_4 = value.dinner.isCompleted ? 1 : 0;
                    statement.bindLong(9, _tmp_4);
                } else {
                    statement.bindNull(8);
                    statement.bindNull(9);
                }
                // The same date is bound again at position 10 for the WHERE clause. Example: a
                // date that converts to 19000 binds 19000 at positions 1 and 10, so the row is
                // found by its date and keeps that date.
                final Long _tmp_5 = converter.toEpochDay(value.scheduledAt);
                if (_tmp_5 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_5);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DayMealPlanEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `day_meal_plan_table` WHERE `scheduledAt` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DayMealPlanEntity value) {
                // Only the date is bound, so any row whose scheduledAt equals the converted date
                // is removed.
                final Long _tmp = converter.toEpochDay(value.scheduledAt);
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, _tmp);
                }
            }
        };
        // Allocated and discarded; never stored
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // The SQL uses >=, so the bound day is deleted along with every later day.
        this.deleteBeforeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM day_meal_plan_table WHERE scheduledAt >= ?";
                return _query;
            }
        };
        // Each shared statement compiles its UPDATE once and is then handed out through acquire
        // and release. The column it writes is fixed in its SQL.
        this.setBreakfastDoneStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE day_meal_plan_table SET breakfast_isCompleted = ? WHERE scheduledAt = ?";
                return _query;
            }
        };
        this.setLunchDoneStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE day_meal_plan_table SET lunch_isCompleted = ? WHERE scheduledAt = ?";
                return _query;
            }
        };
        this.setSnackDoneStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE day_meal_plan_table SET snack_isCompleted = ? WHERE scheduledAt = ?";
                return _query;
            }
        };
        this.setDinnerDoneStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE day_meal_plan_table SET dinner_isCompleted = ? WHERE scheduledAt = ?";
                return _query;
            }
        };
        this.setBreakfastRecipeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE day_meal_plan_table SET breakfast_recipeId = ? WHERE scheduledAt = ?";
                return _query;
            }
        };
        this.setLunchRecipeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE day_meal_plan_table SET lunch_recipeId = ? WHERE scheduledAt = ?";
                return _query;
            }
        };
        this.setSnackRecipeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE day_meal_plan_table SET snack_recipeId = ? WHERE scheduledAt = ?";
                return _query;
            }
        };
        this.setDinnerRecipeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE day_meal_plan_table SET dinner_recipeId = ? WHERE scheduledAt = ?";
                return _query;
            }
        };
    }

    /**
     * Reads up to limit joined plans dated on or after date and returns them as DayMealPlanDto
     * values. It returns an empty list when no row matches.
     */
    @Override
    public Object getPlansFromDate(final LocalDate date, final int limit,
            final Continuation<? super List<DayMealPlanDto>> $completion) {
        // Each meal joins recipe_table on its recipe id. LEFT JOIN keeps a plan row even when a
        // meal's id is NULL or matches no recipe, and leaves that meal's recipe columns NULL. The
        // column aliases must match the names looked up below.
        final String _sql = "\n    "
                + "SELECT dmt.scheduledAt as scheduledAt, \n        rt_br.id as br_id, rt_br.title"
                + " as br_title, rt_br.largePreview as br_largePreview, rt_br.totalTime as br_total"
                + "Time, rt_br.calories as br_calories, dmt.breakfast_isCompleted as br_isComplete"
                + "d,\n        rt_lu.id as lu_id, rt_lu.title as lu_title, rt_lu.largePreview as l"
                + "u_largePreview, rt_lu.totalTime as lu_totalTime, rt_lu.calories as lu_calories, "
                + "dmt.lunch_isCompleted as lu_isCompleted, \n        rt_sn.id as sn_id, rt_sn.tit"
                + "le as sn_title, rt_sn.largePreview as sn_largePreview, rt_sn.totalTime as sn_to"
                + "talTime, rt_sn.calories as sn_calories, dmt.snack_isCompleted as sn_isCompleted,"
                + " \n        rt_di.id as di_id, rt_di.title as di_title, rt_di.largePreview as di"
                + "_largePreview, rt_di.totalTime as di_totalTime, rt_di.calories as di_calories, d"
                + "mt.dinner_isCompleted as di_isCompleted \n\n        FROM day_meal_plan_table as d"
                + "mt \n            LEFT JOIN recipe_table as rt_br on dmt.breakfast_recipeId == "
                + "rt_br.id \n            LEFT JOIN recipe_table as rt_lu on dmt.lunch_recipeId =="
                + " rt_lu.id \n            LEFT JOIN recipe_table as rt_sn on dmt.snack_recipeId =="
                + " rt_sn.id \n            LEFT JOIN recipe_table as rt_di on dmt.dinner_recipeId"
                + " == rt_di.id \n     WHERE scheduledAt >= ? LIMIT ?";
        // Two parameters: the start date at position 1 and the row limit at position 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final Long _tmp = converter.toEpochDay(date);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // Example: a limit of 7 lets at most seven plan rows through. In SQLite a negative LIMIT
        // places no upper bound on the rows.
        _statement.bindLong(_argIndex, limit);
        // false runs the callable without an enclosing transaction.
        return CoroutinesRoom.execute(database, false, new Callable<List<DayMealPlanDto>>() {
            @Override
            public List<DayMealPlanDto> call() {
                // The cursor is not copied into memory, and no cancellation signal is passed.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Every index is resolved before the loop, so an alias missing from the SQL
                    // throws before any row is read.
                    final int _cursorIndexOfScheduledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledAt");
                    final int _cursorIndexOfBreakfastId = CursorUtil.getColumnIndexOrThrow(_cursor, "br_id");
                    final int _cursorIndexOfBreakfastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "br_title");
                    final int _cursorIndexOfBreakfastPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "br_largePreview");
                    final int _cursorIndexOfBreakfastTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "br_totalTime");
                    final int _cursorIndexOfBreakfastCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "br_calories");
                    final int _cursorIndexOfBreakfastIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "br_isCompleted");
                    final int _cursorIndexOfLunchId = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_id");
                    final int _cursorIndexOfLunchTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_title");
                    final int _cursorIndexOfLunchPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_largePreview");
                    final int _cursorIndexOfLunchTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_totalTime");
                    final int _cursorIndexOfLunchCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_calories");
                    final int _cursorIndexOfLunchIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_isCompleted");
                    final int _cursorIndexOfSnackId = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_id");
                    final int _cursorIndexOfSnackTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_title");
                    final int _cursorIndexOfSnackPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_largePreview");
                    final int _cursorIndexOfSnackTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_totalTime");
                    final int _cursorIndexOfSnackCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_calories");
                    final int _cursorIndexOfSnackIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_isCompleted");
                    final int _cursorIndexOfDinnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "di_id");
                    final int _cursorIndexOfDinnerTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "di_title");
                    final int _cursorIndexOfDinnerPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "di_largePreview");
                    final int _cursorIndexOfDinnerTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "di_totalTime");
                    final int _cursorIndexOfDinnerCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "di_calories");
                    final int _cursorIndexOfDinnerIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "di_isCompleted");
                    // The list is presized to the cursor's row count.
                    final List<DayMealPlanDto> _result = new ArrayList<DayMealPlanDto>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocalDate _tmpScheduledAt;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfScheduledAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfScheduledAt);
                        }
                        // A NULL date column passes null to fromEpochDay instead of a number.
                        _tmpScheduledAt = converter.fromEpochDay(_tmp_1);
                        final RecipeDto _tmpBreakfast;
                        // A meal becomes null only when all six of its columns are NULL. The flag
                        // column comes from the plan table, so a meal whose recipe id matches
                        // nothing but whose flag is 0 still yields a RecipeDto. That RecipeDto has
                        // a null id, title and preview, and isCompleted false.
                        if (_cursor.isNull(_cursorIndexOfBreakfastId) && _cursor.isNull(_cursorIndexOfBreakfastTitle) && _cursor.isNull(_cursorIndexOfBreakfastPreview) && _cursor.isNull(_cursorIndexOfBreakfastTotalTime) && _cursor.isNull(_cursorIndexOfBreakfastCalories) && _cursor.isNull(_cursorIndexOfBreakfastIsCompleted)) {
                            _tmpBreakfast = null;
                        } else {
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfBreakfastId);
                            final String _tmpTitle;
                            _tmpTitle = _cursor.getString(_cursorIndexOfBreakfastTitle);
                            final String _tmpLargePreview;
                            _tmpLargePreview = _cursor.getString(_cursorIndexOfBreakfastPreview);
                            final int _tmpTotalTime;
                            _tmpTotalTime = _cursor.getInt(_cursorIndexOfBreakfastTotalTime);
                            final double _tmpCalories;
                            _tmpCalories = _cursor.getDouble(_cursorIndexOfBreakfastCalories);
                            final boolean _tmpIsCompleted;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfBreakfastIsCompleted);
                            _tmpIsCompleted = _tmp_2 != 0;
                            _tmpBreakfast = new RecipeDto(_tmpId, _tmpTitle, _tmpLargePreview, _tmpTotalTime, _tmpCalories, _tmpIsCompleted);
                        }
                        final RecipeDto _tmpLunch;
                        if (_cursor.isNull(_cursorIndexOfLunchId) && _cursor.isNull(_cursorIndexOfLunchTitle) && _cursor.isNull(_cursorIndexOfLunchPreview) && _cursor.isNull(_cursorIndexOfLunchTotalTime) && _cursor.isNull(_cursorIndexOfLunchCalories) && _cursor.isNull(_cursorIndexOfLunchIsCompleted)) {
                            _tmpLunch = null;
                        } else {
                            final String _tmpId_1;
                            _tmpId_1 = _cursor.getString(_cursorIndexOfLunchId);
                            final String _tmpTitle_1;
                            _tmpTitle_1 = _cursor.getString(_cursorIndexOfLunchTitle);
                            final String _tmpLargePreview_1;
                            _tmpLargePreview_1 = _cursor.getString(_cursorIndexOfLunchPreview);
                            final int _tmpTotalTime_1;
                            _tmpTotalTime_1 = _cursor.getInt(_cursorIndexOfLunchTotalTime);
                            final double _tmpCalories_1;
                            _tmpCalories_1 = _cursor.getDouble(_cursorIndexOfLunchCalories);
                            final boolean _tmpIsCompleted_1;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfLunchIsCompleted);
                            _tmpIsCompleted_1 = _tmp_3 != 0;
                            _tmpLunch = new RecipeDto(_tmpId_1, _tmpTitle_1, _tmpLargePreview_1, _tmpTotalTime_1, _tmpCalories_1, _tmpIsCompleted_1);
                        }
                        final RecipeDto _tmpSnack;
                        if (_cursor.isNull(_cursorIndexOfSnackId) && _cursor.isNull(_cursorIndexOfSnackTitle) && _cursor.isNull(_cursorIndexOfSnackPreview) && _cursor.isNull(_cursorIndexOfSnackTotalTime) && _cursor.isNull(_cursorIndexOfSnackCalories) && _cursor.isNull(_cursorIndexOfSnackIsCompleted)) {
                            _tmpSnack = null;
                        } else {
                            final String _tmpId_2;
                            _tmpId_2 = _cursor.getString(_cursorIndexOfSnackId);
                            final String _tmpTitle_2;
                            _tmpTitle_2 = _cursor.getString(_cursorIndexOfSnackTitle);
                            final String _tmpLargePreview_2;
                            _tmpLargePreview_2 = _cursor.getString(_cursorIndexOfSnackPreview);
                            final int _tmpTotalTime_2;
                            _tmpTotalTime_2 = _cursor.getInt(_cursorIndexOfSnackTotalTime);
                            final double _tmpCalories_2;
                            _tmpCalories_2 = _cursor.getDouble(_cursorIndexOfSnackCalories);
                            final boolean _tmpIsCompleted_2;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfSnackIsCompleted);
                            _tmpIsCompleted_2 = _tmp_4 != 0;
                            _tmpSnack = new RecipeDto(_tmpId_2, _tmpTitle_2, _tmpLargePreview_2, _tmpTotalTime_2, _tmpCalories_2, _tmpIsCompleted_2);
                        }
                        final RecipeDto _tmpDinner;
                        if (_cursor.isNull(_cursorIndexOfDinnerId) && _cursor.isNull(_cursorIndexOfDinnerTitle) && _cursor.isNull(_cursorIndexOfDinnerPreview) && _cursor.isNull(_cursorIndexOfDinnerTotalTime) && _cursor.isNull(_cursorIndexOfDinnerCalories) && _cursor.isNull(_cursorIndexOfDinnerIsCompleted)) {
                            _tmpDinner = null;
                        } else {
                            final String _tmpId_3;
                            _tmpId_3 = _cursor.getString(_cursorIndexOfDinnerId);
                            final String _tmpTitle_3;
                            _tmpTitle_3 = _cursor.getString(_cursorIndexOfDinnerTitle);
                            final String _tmpLargePreview_3;
                            _tmpLargePreview_3 = _cursor.getString(_cursorIndexOfDinnerPreview);
                            final int _tmpTotalTime_3;
                            _tmpTotalTime_3 = _cursor.getInt(_cursorIndexOfDinnerTotalTime);
                            final double _tmpCalories_3;
                            _tmpCalories_3 = _cursor.getDouble(_cursorIndexOfDinnerCalories);
                            final boolean _tmpIsCompleted_3;
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfDinnerIsCompleted);
                            _tmpIsCompleted_3 = _tmp_5 != 0;
                            _tmpDinner = new RecipeDto(_tmpId_3, _tmpTitle_3, _tmpLargePreview_3, _tmpTotalTime_3, _tmpCalories_3, _tmpIsCompleted_3);
                        }
                        // One DTO is built per row, with the meals passed in the order breakfast,
                        // lunch, snack, dinner.
                        final DayMealPlanDto _item = new DayMealPlanDto(_tmpScheduledAt, _tmpBreakfast, _tmpLunch, _tmpSnack, _tmpDinner);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The statement is released here because this query runs only once.
                    // observeDayPlan instead keeps its statement for repeated runs.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Emits the joined plan for one date as a Flow and re-runs the query whenever either listed
     * table changes, so recipe edits also refresh the emitted value.
     */
    @Override
    public Flow<DayMealPlanDto> observeDayPlan(final LocalDate date) {
        // The same joined SELECT as getPlansFromDate, but it matches one date exactly and has no
        // limit.
        final String _sql = "\n    "
                + "SELECT dmt.scheduledAt as scheduledAt, \n        rt_br.id as br_id, rt_br.title"
                + " as br_title, rt_br.largePreview as br_largePreview, rt_br.totalTime as br_total"
                + "Time, rt_br.calories as br_calories, dmt.breakfast_isCompleted as br_isComplete"
                + "d,\n        rt_lu.id as lu_id, rt_lu.title as lu_title, rt_lu.largePreview as l"
                + "u_largePreview, rt_lu.totalTime as lu_totalTime, rt_lu.calories as lu_calories, "
                + "dmt.lunch_isCompleted as lu_isCompleted, \n        rt_sn.id as sn_id, rt_sn.tit"
                + "le as sn_title, rt_sn.largePreview as sn_largePreview, rt_sn.totalTime as sn_to"
                + "talTime, rt_sn.calories as sn_calories, dmt.snack_isCompleted as sn_isCompleted,"
                + " \n        rt_di.id as di_id, rt_di.title as di_title, rt_di.largePreview as di"
                + "_largePreview, rt_di.totalTime as di_totalTime, rt_di.calories as di_calories, d"
                + "mt.dinner_isCompleted as di_isCompleted \n\n        FROM day_meal_plan_table as d"
                + "mt \n            LEFT JOIN recipe_table as rt_br on dmt.breakfast_recipeId == "
                + "rt_br.id \n            LEFT JOIN recipe_table as rt_lu on dmt.lunch_recipeId ==" + " rt_lu.id \n            LEFT JOIN recipe_table as rt_sn on dmt.snack_recipeId ==" + " rt_sn.id \n            LEFT JOIN recipe_table as rt_di on dmt.dinner_recipeId" + " == rt_di.id \n     WHERE scheduledAt = ?";
        // One parameter: the date.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = converter.toEpochDay(date);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The table names decide which writes trigger a re-query, so any table added to the join
        // must be added here too.
        return CoroutinesRoom.createFlow(database, false, new String[] {"day_meal_plan_table", "recipe_table"}, new Callable<DayMealPlanDto>() {
            // The statement is released only when this callable is finalized. The flow calls
            // call() again after each invalidation and needs the bound statement every time.
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public DayMealPlanDto call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfScheduledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledAt");
                    final int _cursorIndexOfBreakfastId = CursorUtil.getColumnIndexOrThrow(_cursor, "br_id");
                    final int _cursorIndexOfBreakfastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "br_title");
                    final int _cursorIndexOfBreakfastPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "br_largePreview");
                    final int _cursorIndexOfBreakfastTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "br_totalTime");
                    final int _cursorIndexOfBreakfastCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "br_calories");
                    final int _cursorIndexOfBreakfastIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "br_isCompleted");
                    final int _cursorIndexOfLunchId = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_id");
                    final int _cursorIndexOfLunchTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_title");
                    final int _cursorIndexOfLunchPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_largePreview");
                    final int _cursorIndexOfLunchTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_totalTime");
                    final int _cursorIndexOfLunchCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_calories");
                    final int _cursorIndexOfLunchIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_isCompleted");
                    final int _cursorIndexOfSnackId = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_id");
                    final int _cursorIndexOfSnackTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_title");
                    final int _cursorIndexOfSnackPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_largePreview");
                    final int _cursorIndexOfSnackTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_totalTime");
                    final int _cursorIndexOfSnackCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_calories");
                    final int _cursorIndexOfSnackIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_isCompleted");
                    final int _cursorIndexOfDinnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "di_id");
                    final int _cursorIndexOfDinnerTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "di_title");
                    final int _cursorIndexOfDinnerPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "di_largePreview");
                    final int _cursorIndexOfDinnerTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "di_totalTime");
                    final int _cursorIndexOfDinnerCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "di_calories");
                    final int _cursorIndexOfDinnerIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "di_isCompleted");
                    final DayMealPlanDto _result;
                    // Only the first row is used. When no row has the date, the flow emits null.
                    if (_cursor.moveToFirst()) {
                        final LocalDate _tmpScheduledAt;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfScheduledAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfScheduledAt);
                        }
                        _tmpScheduledAt = converter.fromEpochDay(_tmp_1);
                        final RecipeDto _tmpBreakfast;
                        if (_cursor.isNull(_cursorIndexOfBreakfastId) && _cursor.isNull(_cursorIndexOfBreakfastTitle) && _cursor.isNull(_cursorIndexOfBreakfastPreview) && _cursor.isNull(_cursorIndexOfBreakfastTotalTime) && _cursor.isNull(_cursorIndexOfBreakfastCalories) && _cursor.isNull(_cursorIndexOfBreakfastIsCompleted)) {
                            _tmpBreakfast = null;
                        } else {
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfBreakfastId);
                            final String _tmpTitle;
                            _tmpTitle = _cursor.getString(_cursorIndexOfBreakfastTitle);
                            final String _tmpLargePreview;
                            _tmpLargePreview = _cursor.getString(_cursorIndexOfBreakfastPreview);
                            final int _tmpTotalTime;
                            _tmpTotalTime = _cursor.getInt(_cursorIndexOfBreakfastTotalTime);
                            final double _tmpCalories;
                            _tmpCalories = _cursor.getDouble(_cursorIndexOfBreakfastCalories);
                            final boolean _tmpIsCompleted;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfBreakfastIsCompleted);
                            _tmpIsCompleted = _tmp_2 != 0;
                            _tmpBreakfast = new RecipeDto(_tmpId, _tmpTitle, _tmpLargePreview, _tmpTotalTime, _tmpCalories, _tmpIsCompleted);
                        }
                        final RecipeDto _tmpLunch;
                        if (_cursor.isNull(_cursorIndexOfLunchId) && _cursor.isNull(_cursorIndexOfLunchTitle) && _cursor.isNull(_cursorIndexOfLunchPreview) && _cursor.isNull(_cursorIndexOfLunchTotalTime) && _cursor.isNull(_cursorIndexOfLunchCalories) && _cursor.isNull(_cursorIndexOfLunchIsCompleted)) {
                            _tmpLunch = null;
                        } else {
                            final String _tmpId_1;
                            _tmpId_1 = _cursor.getString(_cursorIndexOfLunchId);
                            final String _tmpTitle_1;
                            _tmpTitle_1 = _cursor.getString(_cursorIndexOfLunchTitle);
                            final String _tmpLargePreview_1;
                            _tmpLargePreview_1 = _cursor.getString(_cursorIndexOfLunchPreview);
                            final int _tmpTotalTime_1;
                            _tmpTotalTime_1 = _cursor.getInt(_cursorIndexOfLunchTotalTime);
                            final double _tmpCalories_1;
                            _tmpCalories_1 = _cursor.getDouble(_cursorIndexOfLunchCalories);
                            final boolean _tmpIsCompleted_1;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfLunchIsCompleted);
                            _tmpIsCompleted_1 = _tmp_3 != 0;
                            _tmpLunch = new RecipeDto(_tmpId_1, _tmpTitle_1, _tmpLargePreview_1, _tmpTotalTime_1, _tmpCalories_1, _tmpIsCompleted_1);
                        }
                        final RecipeDto _tmpSnack;
                        if (_cursor.isNull(_cursorIndexOfSnackId) && _cursor.isNull(_cursorIndexOfSnackTitle) && _cursor.isNull(_cursorIndexOfSnackPreview) && _cursor.isNull(_cursorIndexOfSnackTotalTime) && _cursor.isNull(_cursorIndexOfSnackCalories) && _cursor.isNull(_cursorIndexOfSnackIsCompleted)) {
                            _tmpSnack = null;
                        } else {
                            final String _tmpId_2;
                            _tmpId_2 = _cursor.getString(_cursorIndexOfSnackId);
                            final String _tmpTitle_2;
                            _tmpTitle_2 = _cursor.getString(_cursorIndexOfSnackTitle);
                            final String _tmpLargePreview_2;
                            _tmpLargePreview_2 = _cursor.getString(_cursorIndexOfSnackPreview);
                            final int _tmpTotalTime_2;
                            _tmpTotalTime_2 = _cursor.getInt(_cursorIndexOfSnackTotalTime);
                            final double _tmpCalories_2;
                            _tmpCalories_2 = _cursor.getDouble(_cursorIndexOfSnackCalories);
                            final boolean _tmpIsCompleted_2;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfSnackIsCompleted);
                            _tmpIsCompleted_2 = _tmp_4 != 0;
                            _tmpSnack = new RecipeDto(_tmpId_2, _tmpTitle_2, _tmpLargePreview_2, _tmpTotalTime_2, _tmpCalories_2, _tmpIsCompleted_2);
                        }
                        final RecipeDto _tmpDinner;
                        if (_cursor.isNull(_cursorIndexOfDinnerId) && _cursor.isNull(_cursorIndexOfDinnerTitle) && _cursor.isNull(_cursorIndexOfDinnerPreview) && _cursor.isNull(_cursorIndexOfDinnerTotalTime) && _cursor.isNull(_cursorIndexOfDinnerCalories) && _cursor.isNull(_cursorIndexOfDinnerIsCompleted)) {
                            _tmpDinner = null;
                        } else {
                            final String _tmpId_3;
                            _tmpId_3 = _cursor.getString(_cursorIndexOfDinnerId);
                            final String _tmpTitle_3;
                            _tmpTitle_3 = _cursor.getString(_cursorIndexOfDinnerTitle);
                            final String _tmpLargePreview_3;
                            _tmpLargePreview_3 = _cursor.getString(_cursorIndexOfDinnerPreview);
                            final int _tmpTotalTime_3;
                            _tmpTotalTime_3 = _cursor.getInt(_cursorIndexOfDinnerTotalTime);
                            final double _tmpCalories_3;
                            _tmpCalories_3 = _cursor.getDouble(_cursorIndexOfDinnerCalories);
                            final boolean _tmpIsCompleted_3;
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfDinnerIsCompleted);
                            _tmpIsCompleted_3 = _tmp_5 != 0;
                            _tmpDinner = new RecipeDto(_tmpId_3, _tmpTitle_3, _tmpLargePreview_3, _tmpTotalTime_3, _tmpCalories_3, _tmpIsCompleted_3);
                        }
                        _result = new DayMealPlanDto(_tmpScheduledAt, _tmpBreakfast, _tmpLunch, _tmpSnack, _tmpDinner);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement stays bound for the next
                    // re-query.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Writes the whole list through InsertDayMealPlansCallable, which uses the INSERT OR REPLACE
     * adapter.
     */
    @Override
    public Object upsert(final List<DayMealPlanEntity> plans, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new InsertDayMealPlansCallable(this, plans), continuation);
    }

    /**
     * Returns every plan dated on or after date, oldest first.
     */
    @Override
    public Object getMealPlansFromDate(final LocalDate date,
            final Continuation<? super List<DayMealPlanEntity>> $completion) {
        final String _sql = "SELECT * FROM day_meal_plan_table WHERE scheduledAt >= ? ORDER BY scheduledAt ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = converter.toEpochDay(date);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The bound statement and this DAO go to MealScheduleListQuery, which runs as a plain
        // read.
        return CoroutinesRoom.execute(database, false, new MealScheduleListQuery(this, _statement), $completion);
    }

    /**
     * The latest scheduled date, or null when the table is empty.
     */
    @Override
    public Object getLastScheduledDate(final Continuation<? super LocalDate> $completion) {
        final String _sql = "SELECT MAX(scheduledAt) FROM day_meal_plan_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Both MAX queries hand their statement and this DAO to LatestLongQuery.
        return CoroutinesRoom.execute(database, false, new LatestLongQuery(this, _statement), $completion);
    }

    /**
     * The latest date with at least one completed meal, or null when no meal was completed.
     */
    @Override
    public Object getLastCompletedMealDate(final Continuation<? super LocalDate> $completion) {
        // Each flag is tested as a truth value, so a row counts when any of the four holds a
        // non-zero value. Example: flags 0, 1, NULL, 0 qualify, while 0, 0, NULL, 0 do not.
        final String _sql = "SELECT MAX(scheduledAt) FROM day_meal_plan_table WHERE breakfast_isCompleted OR lunch_isCompleted OR snack_isCompleted OR dinner_isCompleted";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(database, false, new LatestLongQuery(this, _statement), $completion);
    }

    /**
     * The four replace methods each pass this DAO, the recipe id and the date to their own
     * callable class and run it with the transaction flag set.
     */
    @Override
    public Object replaceBreakfast(final String recipeId, final LocalDate date, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateStringForDateCallable(this, recipeId, date), continuation);
    }

    @Override
    public Object replaceLunch(final String recipeId, final LocalDate date, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateStringForDateCallable2(this, recipeId, date), continuation);
    }

    @Override
    public Object replaceSnack(final String recipeId, final LocalDate date, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateStringForDateCallable3(this, recipeId, date), continuation);
    }

    @Override
    public Object replaceDinner(final String recipeId, final LocalDate date, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new CompletionDateUpdate(this, recipeId, date), continuation);
    }

    /**
     * The four set...Completed methods each pass this DAO, the flag and the date to their own
     * callable class and run it as a write in the same way.
     */
    @Override
    public Object setBreakfastCompleted(final boolean isCompleted, final LocalDate date, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new SetDayFlagCallable(this, isCompleted, date), continuation);
    }

    @Override
    public Object setLunchCompleted(final boolean isCompleted, final LocalDate date, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new SetDayAvailabilityCallable(this, isCompleted, date), continuation);
    }

    @Override
    public Object setSnackCompleted(final boolean isCompleted, final LocalDate date, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new SetDayCompletedCallable(this, isCompleted, date), continuation);
    }

    @Override
    public Object setDinnerCompleted(final boolean isCompleted, final LocalDate date, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new SetFlagForDateCallable(this, isCompleted, date), continuation);
    }

    /**
     * setTransactionSuccessful runs only after the insert returns. If the insert throws, that step
     * is skipped and endTransaction rolls the transaction back.
     */
    @Override
    public Object insert(final DayMealPlanEntity entity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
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

    /**
     * Uses the same transaction shape as insert. A date with no row updates nothing, and the
     * affected-row count from handle is not returned.
     */
    @Override
    public Object update(final DayMealPlanEntity entity, final Continuation<? super Unit> continuation) {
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
        }, continuation);
    }

    /**
     * Deleting a date that has no row changes nothing and raises no error here.
     */
    @Override
    public Object delete(final DayMealPlanEntity entity, final Continuation<? super Unit> continuation) {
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
        }, continuation);
    }

    /**
     * Removes the plan for date and every later plan.
     */
    @Override
    public Object deleteFromDate(final LocalDate date, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // acquire hands out the shared compiled statement, which must be released in the
                // finally block so later calls can reuse it.
                final SupportSQLiteStatement statement = deleteBeforeStatement.acquire();
                final Long day = converter.toEpochDay(date);
                if (day == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, day);
                }
                // The date is bound before the transaction opens; only the execution runs inside
                // it.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // The statement is released after endTransaction, including when the delete
                    // throws.
                    deleteBeforeStatement.release(statement);
                }
            }
        }, continuation);
    }
}
