/*
 * Reads one nullable integer from the first column of the first row of a started-challenge query.
 * The cursor closes after every call, while the bound query is kept so the same instance can be
 * run again.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class StartedChallengeOptionalIntQuery implements Callable<Integer> {
    public final RoomSQLiteQuery query;
    public final StartedChallengeStateDaoImpl dao;

    public StartedChallengeOptionalIntQuery(StartedChallengeStateDaoImpl startedChallengeStateDao, RoomSQLiteQuery query) {
        this.dao = startedChallengeStateDao;
        this.query = query;
    }

    @Override
    public Integer call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Null comes back both when there is no row and when the first column is NULL; a
            // stored 0 comes back as 0.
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
