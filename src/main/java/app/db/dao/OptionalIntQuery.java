/*
 * Reads one nullable integer from the first column of the first result row. The plan past-workout
 * DAO uses it for its latest-week-number flow. The cursor closes after each call, while the query
 * is kept so the callable can run again.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class OptionalIntQuery implements Callable<Integer> {
    public final RoomSQLiteQuery query;
    public final PlanScheduledPastWorkoutDaoImpl dao;

    public OptionalIntQuery(PlanScheduledPastWorkoutDaoImpl planScheduledPastWorkoutDao, RoomSQLiteQuery query) {
        this.dao = planScheduledPastWorkoutDao;
        this.query = query;
    }

    @Override
    public Integer call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Both an empty result and a NULL value give null. For example, MAX over an empty
            // table returns one row holding NULL, so the result is null rather than 0.
            Integer valueOf = (!cursor.moveToFirst() || cursor.isNull(0)) ? null : Integer.valueOf(cursor.getInt(0));
            return valueOf;
        } finally {
            cursor.close();
        }
    }

    // The query is released only when this callable is collected.
    @Override
    public void finalize() {
        this.query.release();
    }
}
