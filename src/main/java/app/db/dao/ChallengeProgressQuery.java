/*
 * Maps every row of a started-challenge query into StartedChallengeStateEntity objects, reading
 * the database and the date converter through the StartedChallengeStateDaoImpl it is given. The
 * statement is built and bound by the caller. Unlike the other query classes here, call does not
 * release the statement, so the same callable can run more than once.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.workout.entity.StartedChallengeStateEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class ChallengeProgressQuery implements Callable<List<StartedChallengeStateEntity>> {
  public final RoomSQLiteQuery statement;

  public final StartedChallengeStateDaoImpl dao;

  public ChallengeProgressQuery(StartedChallengeStateDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<StartedChallengeStateEntity> call() {
    // The false flag asks DBUtil not to wrap the cursor for copying, and null means no
    // cancellation signal.
    Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false, null);
    try {
      // Indexes are looked up by name once before the loop; getColumnIndexOrThrow fails at once if
      // the query omits a column this mapping needs.
      int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeId");
      int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      int _cursorIndexOfDaysCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "daysCompleted");
      int _cursorIndexOfLastCompletedDayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCompletedDayDate");
      int _cursorIndexOfCurrentConsecutiveDays = CursorUtil.getColumnIndexOrThrow(_cursor, "currentConsecutiveDays");
      // Sized from the row count so adding rows does not grow the list; an empty cursor returns an
      // empty list.
      List<StartedChallengeStateEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        StartedChallengeStateEntity _item;
        String _tmpChallengeId;
        int _tmpLevel;
        int _tmpDaysCompleted;
        Date _tmpLastCompletedDayDate;
        Long _tmp;
        // getLong cannot report NULL, so the column is checked first and a missing date reaches
        // the converter as a null Long.
        if (_cursor.isNull(_cursorIndexOfLastCompletedDayDate)) {
           _tmp = null;
          } else {
           _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfLastCompletedDayDate));
        }
        int _tmpCurrentConsecutiveDays;
        _tmpChallengeId = _cursor.getString(_cursorIndexOfChallengeId);
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _tmpDaysCompleted = _cursor.getInt(_cursorIndexOfDaysCompleted);
        // The converter turns the stored long into a Date; its handling of null decides what an
        // unset date becomes.
        _tmpLastCompletedDayDate =  this.dao.dateConverter.fromTimestamp(_tmp);
        _tmpCurrentConsecutiveDays = _cursor.getInt(_cursorIndexOfCurrentConsecutiveDays);
        _item = new StartedChallengeStateEntity(_tmpChallengeId, _tmpLevel, _tmpDaysCompleted, _tmpLastCompletedDayDate, _tmpCurrentConsecutiveDays);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here; the statement stays usable for the next call.
      _cursor.close();
    }
  }

  // The statement is kept for repeated runs and released only when this callable is collected.
  @Override
  public void finalize() {
     this.statement.release();
  }
}
