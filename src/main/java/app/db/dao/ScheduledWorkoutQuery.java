/*
 * Maps each row of a caller-bound query into a DayMealPlanDto holding a date and up to four
 * RecipeDto slots. Each slot reads a group of six columns sharing a prefix: br_, lu_, sn_ and di_
 * feed breakfast, lunch, snack and dinner in that order. The scheduledAt column goes through
 * DayMealPlanDaoImpl's converter as an epoch day. A slot becomes null only when all six of its
 * columns are NULL. The statement is released after one run.
 */
package app.db.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import mapper.DayMealPlanDto;
import mapper.RecipeDto;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ScheduledWorkoutQuery implements Callable<List<DayMealPlanDto>> {
  public final RoomSQLiteQuery statement;

  public final DayMealPlanDaoImpl dao;

  public ScheduledWorkoutQuery(DayMealPlanDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<DayMealPlanDto> call() {
    Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false, null);
    try {
      // All twenty-five indexes are resolved by name once; any column the query omits throws here
      // before rows are read.
      int _cursorIndexOfScheduledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledAt");
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "br_id");
      int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "br_title");
      int _cursorIndexOfLargePreview = CursorUtil.getColumnIndexOrThrow(_cursor, "br_largePreview");
      int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "br_totalTime");
      int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "br_calories");
      int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "br_isCompleted");
      int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_id");
      int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_title");
      int _cursorIndexOfLargePreview_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_largePreview");
      int _cursorIndexOfTotalTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_totalTime");
      int _cursorIndexOfCalories_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_calories");
      int _cursorIndexOfIsCompleted_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lu_isCompleted");
      int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_id");
      int _cursorIndexOfTitle_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_title");
      int _cursorIndexOfLargePreview_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_largePreview");
      int _cursorIndexOfTotalTime_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_totalTime");
      int _cursorIndexOfCalories_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_calories");
      int _cursorIndexOfIsCompleted_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_isCompleted");
      int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "di_id");
      int _cursorIndexOfTitle_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "di_title");
      int _cursorIndexOfLargePreview_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "di_largePreview");
      int _cursorIndexOfTotalTime_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "di_totalTime");
      int _cursorIndexOfCalories_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "di_calories");
      int _cursorIndexOfIsCompleted_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "di_isCompleted");
      // Preallocated to the row count; zero rows give an empty list.
      List<DayMealPlanDto> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        DayMealPlanDto _item;
        Long _tmp;
        LocalDate _tmpScheduledAt;
        RecipeDto _tmpBreakfast;
        // getLong cannot report NULL, so the column is checked first and an unset date reaches the
        // converter as a null Long.
        if (_cursor.isNull(_cursorIndexOfScheduledAt)) {
           _tmp = null;
          } else {
           _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfScheduledAt));
        }
        // Converts the epoch-day long into a LocalDate; null input goes to the converter as it is.
        _tmpScheduledAt =  this.dao.converter.fromEpochDay(_tmp);
        // A slot is null only if every one of its six columns is NULL. If even one is set, say
        // br_id holds a value and the rest are NULL, a RecipeDto is still built from whatever the
        // cursor returns for the others.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfLargePreview) && _cursor.isNull(_cursorIndexOfTotalTime) && _cursor.isNull(_cursorIndexOfCalories) && _cursor.isNull(_cursorIndexOfIsCompleted)) {
          _tmpBreakfast = null;
        } else {
          String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          String _tmpLargePreview;
          _tmpLargePreview = _cursor.getString(_cursorIndexOfLargePreview);
          int _tmpTotalTime;
          _tmpTotalTime = _cursor.getInt(_cursorIndexOfTotalTime);
          double _tmpCalories;
          _tmpCalories = _cursor.getDouble(_cursorIndexOfCalories);
          boolean _tmpIsCompleted;
          int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleted);
          // The flag is stored as an integer; any non-zero value, such as 1, reads as true, and 0
          // reads as false.
          _tmpIsCompleted = (_tmp_1 != 0);
          _tmpBreakfast = new RecipeDto(_tmpId, _tmpTitle, _tmpLargePreview, _tmpTotalTime, _tmpCalories, _tmpIsCompleted);
        }
        RecipeDto _tmpLunch;
        // Same all-NULL rule as breakfast, applied to the lu_ columns.
        if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle_1) && _cursor.isNull(_cursorIndexOfLargePreview_1) && _cursor.isNull(_cursorIndexOfTotalTime_1) && _cursor.isNull(_cursorIndexOfCalories_1) && _cursor.isNull(_cursorIndexOfIsCompleted_1)) {
          _tmpLunch = null;
        } else {
          String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          String _tmpTitle_1;
          _tmpTitle_1 = _cursor.getString(_cursorIndexOfTitle_1);
          String _tmpLargePreview_1;
          _tmpLargePreview_1 = _cursor.getString(_cursorIndexOfLargePreview_1);
          int _tmpTotalTime_1;
          _tmpTotalTime_1 = _cursor.getInt(_cursorIndexOfTotalTime_1);
          double _tmpCalories_1;
          _tmpCalories_1 = _cursor.getDouble(_cursorIndexOfCalories_1);
          boolean _tmpIsCompleted_1;
          int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsCompleted_1);
          _tmpIsCompleted_1 = (_tmp_2 != 0);
          _tmpLunch = new RecipeDto(_tmpId_1, _tmpTitle_1, _tmpLargePreview_1, _tmpTotalTime_1, _tmpCalories_1, _tmpIsCompleted_1);
        }
        RecipeDto _tmpSnack;
        // Same all-NULL rule, applied to the sn_ columns.
        if (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfTitle_2) && _cursor.isNull(_cursorIndexOfLargePreview_2) && _cursor.isNull(_cursorIndexOfTotalTime_2) && _cursor.isNull(_cursorIndexOfCalories_2) && _cursor.isNull(_cursorIndexOfIsCompleted_2)) {
          _tmpSnack = null;
        } else {
          String _tmpId_2;
          _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
          String _tmpTitle_2;
          _tmpTitle_2 = _cursor.getString(_cursorIndexOfTitle_2);
          String _tmpLargePreview_2;
          _tmpLargePreview_2 = _cursor.getString(_cursorIndexOfLargePreview_2);
          int _tmpTotalTime_2;
          _tmpTotalTime_2 = _cursor.getInt(_cursorIndexOfTotalTime_2);
          double _tmpCalories_2;
          _tmpCalories_2 = _cursor.getDouble(_cursorIndexOfCalories_2);
          boolean _tmpIsCompleted_2;
          int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsCompleted_2);
          _tmpIsCompleted_2 = (_tmp_3 != 0);
          _tmpSnack = new RecipeDto(_tmpId_2, _tmpTitle_2, _tmpLargePreview_2, _tmpTotalTime_2, _tmpCalories_2, _tmpIsCompleted_2);
        }
        RecipeDto _tmpDinner;
        // Same all-NULL rule, applied to the di_ columns.
        if (_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfTitle_3) && _cursor.isNull(_cursorIndexOfLargePreview_3) && _cursor.isNull(_cursorIndexOfTotalTime_3) && _cursor.isNull(_cursorIndexOfCalories_3) && _cursor.isNull(_cursorIndexOfIsCompleted_3)) {
          _tmpDinner = null;
        } else {
          String _tmpId_3;
          _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
          String _tmpTitle_3;
          _tmpTitle_3 = _cursor.getString(_cursorIndexOfTitle_3);
          String _tmpLargePreview_3;
          _tmpLargePreview_3 = _cursor.getString(_cursorIndexOfLargePreview_3);
          int _tmpTotalTime_3;
          _tmpTotalTime_3 = _cursor.getInt(_cursorIndexOfTotalTime_3);
          double _tmpCalories_3;
          _tmpCalories_3 = _cursor.getDouble(_cursorIndexOfCalories_3);
          boolean _tmpIsCompleted_3;
          int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsCompleted_3);
          _tmpIsCompleted_3 = (_tmp_4 != 0);
          _tmpDinner = new RecipeDto(_tmpId_3, _tmpTitle_3, _tmpLargePreview_3, _tmpTotalTime_3, _tmpCalories_3, _tmpIsCompleted_3);
        }
        // The constructor takes the slots in the order date, breakfast, lunch, snack, dinner;
        // swapping arguments would file recipes under the wrong meal.
        _item = new DayMealPlanDto(_tmpScheduledAt, _tmpBreakfast, _tmpLunch, _tmpSnack, _tmpDinner);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
       // Released after the cursor closes, even when mapping throws, so this callable must not run
       // twice.
       this.statement.release();
    }
  }
}
