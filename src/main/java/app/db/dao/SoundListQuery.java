/*
 * Callable that walks every row of a cursor built from the DAO's database and the given statement,
 * returning them as a list of CircuitEntity objects that carry only id, language and name.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.CircuitEntity;

import i0.t.c.k;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class SoundListQuery implements Callable {
  public final WorkoutDaoImpl dao;
  public final e0.w.q statement;

  public SoundListQuery(final WorkoutDaoImpl workoutDaoImpl,
      final e0.w.q statement) {
    this.dao = workoutDaoImpl;
    this.statement = statement;
  }

  public Object call() {
    ArrayList retval2;
    final Cursor cursor = e0.w.x.b_2.b(this.dao.database, this.statement, false, null);
    try {
      final int selectIndexFilter = e0.s.u0.a.y(cursor, "id");
      final int includeIndexFilter = e0.s.u0.a.y(cursor, "language");
      final int libraryIndexFilter = e0.s.u0.a.y(cursor, "name");
      // Sizing the list to the cursor's row count avoids regrowth; an empty cursor yields an empty
      // list.
      retval2 = new ArrayList(cursor.getCount());
      while (cursor.moveToNext()) {
        // Fields other than circuitId, language and name keep whatever values this constructor
        // gives them.
        final CircuitEntity newRow = new CircuitEntity(null, null, null, 0, null, 31);
        final String val = cursor.getString(selectIndexFilter);
        k.e(val, "<set-?>");
        newRow.circuitId = val;
        final String val2 = cursor.getString(includeIndexFilter);
        k.e(val2, "<set-?>");
        newRow.language = val2;
        final String val3 = cursor.getString(libraryIndexFilter);
        k.e(val3, "<set-?>");
        newRow.name = val3;
        retval2.add(newRow);
      }
      return retval2;
    } finally {
      // The cursor is closed in finally, even when reading a row throws.
      cursor.close();
      this.statement.k();
    }
  }
}
