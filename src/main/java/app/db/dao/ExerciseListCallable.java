/*
 * Runs a query against an ExerciseDaoImpl's database and turns every returned row into an
 * ExerciseEntity, returning them as a List in cursor order. One int per column name is obtained
 * once before the loop and then used as the getString index for that column. Three columns go
 * through converter objects held by the DAO, and the rest are copied as strings. The cursor is
 * closed and k() is called on the query in a finally block, so both happen whether the mapping
 * finishes or throws.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.ExerciseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ExerciseListCallable implements Callable {
  public final ExerciseDaoImpl dao;

  /**
   * Passed to e0.w.x.b_2.b together with the DAO's __db to produce the cursor, and has k() called
   * on it once the cursor is closed.
   */
  public final e0.w.q query;

  public ExerciseListCallable(ExerciseDaoImpl dao, e0.w.q query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Object call() {
    // This call sits before the try, so if it throws there is no cursor to close and k() is not
    // called on the query.
    final Cursor _cursor = e0.w.x.b_2.b(dao.__db, query, false, null);
    try {
      // The fourteen ints obtained here are the indexes that every getString call in the loop
      // reads from.
      final int _cursorIndexOfId = e0.s.u0.a.y(_cursor, "id");
      final int _cursorIndexOfLanguage = e0.s.u0.a.y(_cursor, "language");
      final int _cursorIndexOfName = e0.s.u0.a.y(_cursor, "name");
      final int _cursorIndexOfDescription = e0.s.u0.a.y(_cursor, "description");
      final int _cursorIndexOfFocus = e0.s.u0.a.y(_cursor, "focus");
      final int _cursorIndexOfLevel = e0.s.u0.a.y(_cursor, "level");
      final int _cursorIndexOfAlternationType = e0.s.u0.a.y(_cursor, "alternationType");
      final int _cursorIndexOfAlternativeEasier = e0.s.u0.a.y(_cursor, "alternativeEasier");
      final int _cursorIndexOfAlternativeSame = e0.s.u0.a.y(_cursor, "alternativeSame");
      final int _cursorIndexOfAlternativeHarder = e0.s.u0.a.y(_cursor, "alternativeHarder");
      final int _cursorIndexOfLargePreview = e0.s.u0.a.y(_cursor, "largePreview");
      final int _cursorIndexOfSmallPreview = e0.s.u0.a.y(_cursor, "smallPreview");
      final int _cursorIndexOfVideo = e0.s.u0.a.y(_cursor, "video");
      final int _cursorIndexOfSound = e0.s.u0.a.y(_cursor, "sound");
      // Sized to the row count, so an empty result gives an empty list, not null.
      final List<ExerciseEntity> _result = new ArrayList<ExerciseEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExerciseEntity _item;
        // A fresh entity is made for every row and filled through setters or direct field writes.
        _item = new ExerciseEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDescription);
        // Description, level and alternationType are passed through the DAO's converters with
        // a(...) before being set; every other column is stored as the string read.
        _item.setDescription(dao.__stringListConverter.a(_tmp));
        final String _tmpFocus;
        _tmpFocus = _cursor.getString(_cursorIndexOfFocus);
        _item.setFocus(_tmpFocus);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLevel);
        _item.setLevel(dao.__difficultyLevelConverter.a(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAlternationType);
        _item.setAlternationType(dao.__alternationTypeConverter.a(_tmp_2));
        final String _tmpAlternativeEasier;
        _tmpAlternativeEasier = _cursor.getString(_cursorIndexOfAlternativeEasier);
        // The three alternative fields are assigned directly rather than through setters.
        _item.alternativeEasier = _tmpAlternativeEasier;
        final String _tmpAlternativeSame;
        _tmpAlternativeSame = _cursor.getString(_cursorIndexOfAlternativeSame);
        _item.alternativeSame = _tmpAlternativeSame;
        final String _tmpAlternativeHarder;
        _tmpAlternativeHarder = _cursor.getString(_cursorIndexOfAlternativeHarder);
        _item.alternativeHarder = _tmpAlternativeHarder;
        final String _tmpLargePreview;
        _tmpLargePreview = _cursor.getString(_cursorIndexOfLargePreview);
        _item.setLargePreview(_tmpLargePreview);
        final String _tmpSmallPreview;
        _tmpSmallPreview = _cursor.getString(_cursorIndexOfSmallPreview);
        _item.setSmallPreview(_tmpSmallPreview);
        final String _tmpVideo;
        _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        _item.setVideo(_tmpVideo);
        final String _tmpSound;
        _tmpSound = _cursor.getString(_cursorIndexOfSound);
        _item.setSound(_tmpSound);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs after the return value is built as well as on an exception, so the cursor never
      // outlives the call.
      _cursor.close();
      query.k();
    }
  }
}
