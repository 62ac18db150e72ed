package app.db.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Same shape as the other single-value date query: first column of the first row, or null when
 * there are no rows.
 */
public class LatestLongQuery implements Callable {
  public final e0.w.q statement;

  public final DayMealPlanDaoImpl dao;

  public LatestLongQuery(DayMealPlanDaoImpl dao, e0.w.q statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Object call() {
    Long timestamp = null;
    Object result = null;
    Cursor cursor = e0.w.x.b_2.b(this.dao.__db, this.statement, false, null);
    try {
      if (cursor.moveToFirst()) {
        // A NULL column leaves the timestamp null before it is converted.
        if (!cursor.isNull(0))
          timestamp =  cursor.getLong(0);
         result =  this.dao.__dateConverter.toLocalDate(timestamp);
      }
       return result;
    } finally {
      // The cursor is closed and the statement released on both the success and the exception
      // path.
      cursor.close();
       this.statement.k();
    }
  }
}
