package app.db.dao;

import android.database.Cursor;

import app.workout.entity.StartedChallengeStateEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every started-challenge row. The statement is not released after a run, so this callable
 * can be run again.
 */
public class ChallengeProgressQuery implements Callable {
  public final e0.w.q statement;

  public final StartedChallengeStateDaoImpl dao;

  public ChallengeProgressQuery(StartedChallengeStateDaoImpl dao, e0.w.q statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Object call() {
    Cursor _cursor = e0.w.x.b_2.b(this.dao.__db, this.statement, false, null);
    try {
      int _cursorIndexOfChallengeId = e0.s.u0.a.y(_cursor, "challengeId");
      int _cursorIndexOfLevel = e0.s.u0.a.y(_cursor, "level");
      int _cursorIndexOfDaysCompleted = e0.s.u0.a.y(_cursor, "daysCompleted");
      int _cursorIndexOfLastCompletedDayDate = e0.s.u0.a.y(_cursor, "lastCompletedDayDate");
      int _cursorIndexOfCurrentConsecutiveDays = e0.s.u0.a.y(_cursor, "currentConsecutiveDays");
      List<StartedChallengeStateEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        StartedChallengeStateEntity _item;
        String _tmpChallengeId;
        int _tmpLevel;
        int _tmpDaysCompleted;
        Date _tmpLastCompletedDayDate;
        Long _tmp;
        // The date column may be NULL. Testing it first avoids getLong silently returning 0 for a
        // NULL value.
        if (_cursor.isNull(_cursorIndexOfLastCompletedDayDate)) {
           _tmp = null;
          } else {
           _tmp = Long.valueOf(_cursor.getLong(_cursorIndexOfLastCompletedDayDate));
        }
        int _tmpCurrentConsecutiveDays;
        _tmpChallengeId = _cursor.getString(_cursorIndexOfChallengeId);
        // The int columns are read without NULL checks, so a NULL value there comes back as 0.
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _tmpDaysCompleted = _cursor.getInt(_cursorIndexOfDaysCompleted);
        // A null timestamp is passed on to the converter, so a missing date comes from how the
        // converter treats null.
        _tmpLastCompletedDayDate =  this.dao.__dateConverter.toDate(_tmp);
        _tmpCurrentConsecutiveDays = _cursor.getInt(_cursorIndexOfCurrentConsecutiveDays);
        _item = new StartedChallengeStateEntity(_tmpChallengeId, _tmpLevel, _tmpDaysCompleted, _tmpLastCompletedDayDate, _tmpCurrentConsecutiveDays);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here. The statement stays open for the next run.
      _cursor.close();
    }
  }

  // The statement is kept for repeated runs and released only when this callable is collected.
  @Override
  public void finalize() {
     this.statement.k();
  }
}
