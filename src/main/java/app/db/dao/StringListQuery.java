package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Returns the first column of every row as a string. A NULL value becomes a null element, and no
 * rows give an empty list.
 */
public class StringListQuery implements Callable {
  public final e0.w.q statement;

  public final DietDaoImpl dao;

  public StringListQuery(DietDaoImpl dao, e0.w.q statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Object call() {
    Cursor _cursor = e0.w.x.b_2.b(this.dao.__db, this.statement, false, null);
    try {
      List<String> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
       // The statement is released, so the callable runs once.
       this.statement.k();
    }
  }
}
