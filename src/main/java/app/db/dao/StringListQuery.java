/*
 * Collects column 0 of every row from a caller-bound query into a list of strings, using
 * DietDaoImpl's database, and releases the statement after one run.
 */
package app.db.dao;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class StringListQuery implements Callable<List<String>> {
  public final RoomSQLiteQuery statement;

  public final DietDaoImpl dao;

  public StringListQuery(DietDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<String> call() {
    Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false, null);
    try {
      // Sized to the row count; no rows gives an empty list.
      List<String> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        String _item;
        // Only the first column is read, so the query must put the wanted value first; a NULL
        // there adds null to the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
       this.statement.release();
    }
  }
}
