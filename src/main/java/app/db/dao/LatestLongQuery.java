/*
 * Reads a single long from column 0 of the first row of a caller-bound query and turns it into a
 * LocalDate with DayMealPlanDaoImpl's converter.
 */
package app.db.dao;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import java.time.LocalDate;
import java.util.concurrent.Callable;

public class LatestLongQuery implements Callable<LocalDate> {
  public final RoomSQLiteQuery statement;

  public final DayMealPlanDaoImpl dao;

  public LatestLongQuery(DayMealPlanDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public LocalDate call() {
    Long timestamp = null;
    LocalDate result = null;
    Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
    try {
      // No rows leaves result null without calling the converter.
      if (cursor.moveToFirst()) {
        // A NULL column leaves timestamp null, and the converter then receives null.
        if (!cursor.isNull(0))
          timestamp =  cursor.getLong(0);
         result =  this.dao.converter.fromEpochDay(timestamp);
      }
       return result;
    } finally {
      cursor.close();
       // The statement is released after the cursor closes, so the callable runs once.
       this.statement.release();
    }
  }
}
