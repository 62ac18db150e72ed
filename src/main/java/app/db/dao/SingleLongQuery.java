/*
 * Reads column 0 of the first row of a caller-bound query as an epoch-day long and converts it to
 * a date with DayMealPlanDaoImpl's converter, returned as Object from a raw Callable.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class SingleLongQuery implements Callable {
  public final RoomSQLiteQuery statement;

  public final DayMealPlanDaoImpl dao;

  public SingleLongQuery(DayMealPlanDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Object call() {
    Long timestamp = null;
    Object result = null;
    Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
    try {
      // With no rows the converter is never called and null is returned.
      if (cursor.moveToFirst()) {
        // A NULL value leaves timestamp null, which is then passed to the converter.
        if (!cursor.isNull(0))
          timestamp =  cursor.getLong(0);
         result =  this.dao.converter.fromEpochDay(timestamp);
      }
       return result;
    } finally {
      cursor.close();
       // The statement is released after one run, so the callable must not be called again.
       this.statement.release();
    }
  }
}
