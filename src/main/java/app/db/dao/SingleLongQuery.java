package app.db.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Runs a query and reads only the first column of the first row as a date. Returns null when the
 * query yields no rows.
 */
public class SingleLongQuery implements Callable {
  public final e0.w.q statement;

  public final DayMealPlanDaoImpl dao;

  public SingleLongQuery(DayMealPlanDaoImpl dao, e0.w.q statement) {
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
        // A SQL NULL leaves timestamp null, and the converter still gets called, so the null case
        // is left to it.
        if (!cursor.isNull(0))
          timestamp =  cursor.getLong(0);
         result =  this.dao.__dateConverter.toLocalDate(timestamp);
      }
       return result;
    } finally {
      // The cursor is closed and the statement released even when reading throws.
      cursor.close();
       this.statement.k();
    }
  }
}
