/*
 * Runs a caller-bound challenge query and maps each row into a ChallengeEntity, parsing gender and
 * focuses with the converters held by ChallengeDaoImpl. ChallengeDaoImpl.getChallengesByGender
 * builds the statement and passes it here. The statement is released after the single run, so a
 * ChallengeQuery must not be called twice.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.workout.entity.ChallengeEntity;
import app.workout.entity.Gender;
import app.workout.entity.WorkoutFocus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ChallengeQuery implements Callable<List<ChallengeEntity>> {
  public final RoomSQLiteQuery statement;

  public final ChallengeDaoImpl dao;

  public ChallengeQuery(ChallengeDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<ChallengeEntity> call() {
    // Queries the same RoomDatabase the writes use.
    Cursor _cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
    try {
      // Column indexes are resolved by name once, so column order in the SELECT does not matter,
      // but a missing column throws.
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      int _cursorIndexOfFocuses = CursorUtil.getColumnIndexOrThrow(_cursor, "focuses");
      // Preallocated to the row count; zero rows produce an empty list, never null.
      List<ChallengeEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        ChallengeEntity _item;
        String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        Gender _tmpGender;
        String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfGender);
        // Uses the DAO's shared converter so strings written by the insertion adapter parse back
        // to the same Gender.
        _tmpGender =  this.dao.__genderConverter.fromString(_tmp);
        String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFocuses);
        // Focuses are stored as a single text column and expanded into a list here. The converter
        // must accept the same format toDbString writes.
        List<WorkoutFocus> _tmpFocuses =  this.dao.__workoutFocusConverter.fromString(_tmp_1);
        _item = new ChallengeEntity(_tmpId, _tmpLanguage, _tmpName, _tmpDescription, _tmpImage, _tmpGender,  _tmpFocuses);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
       // Released after the cursor closes; a second call would use a released statement.
       this.statement.release();
    }
  }
}
