/*
 * Maps the first row of a started-challenge query into a StartedChallengeStateEntity, or returns
 * null when there is no row. The DAO's observeChallengeState passes it to a flow that watches the
 * table, so it may run once per table change against the same bound query. The challengeId and the
 * three counters are copied directly, while the last-completed date is read as a nullable Long
 * timestamp and turned into a Date by the DAO's dateConverter. The cursor is closed at the end of
 * each run; the query is not released here, so later runs can still execute it.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.workout.entity.StartedChallengeStateEntity;

import java.util.Date;
import java.util.concurrent.Callable;

public class StartedChallengeStateQuery implements Callable<StartedChallengeStateEntity> {
    public final RoomSQLiteQuery query;
    public final StartedChallengeStateDaoImpl dao;

    public StartedChallengeStateQuery(StartedChallengeStateDaoImpl startedChallengeStateDao, RoomSQLiteQuery query) {
        this.dao = startedChallengeStateDao;
        this.query = query;
    }

    @Override
    public StartedChallengeStateEntity call() throws Exception {
        StartedChallengeStateEntity startedChallengeStateEntity;
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            int y = CursorUtil.getColumnIndexOrThrow(cursor, "challengeId");
            int y2 = CursorUtil.getColumnIndexOrThrow(cursor, "level");
            int y3 = CursorUtil.getColumnIndexOrThrow(cursor, "daysCompleted");
            int y4 = CursorUtil.getColumnIndexOrThrow(cursor, "lastCompletedDayDate");
            int y5 = CursorUtil.getColumnIndexOrThrow(cursor, "currentConsecutiveDays");
            // Later rows are ignored; an empty result returns null instead of throwing.
            if (cursor.moveToFirst()) {
                String string = cursor.getString(y);
                int i = cursor.getInt(y2);
                int i2 = cursor.getInt(y3);
                // The isNull check keeps a NULL timestamp as null for the converter instead of
                // reading it as a number.
                Long valueOf = cursor.isNull(y4) ? null : Long.valueOf(cursor.getLong(y4));
                Date date = this.dao.dateConverter.fromTimestamp(valueOf);
                int i3 = cursor.getInt(y5);
                // Constructor order is id, level, days completed, last completed date, current
                // consecutive days.
                startedChallengeStateEntity = new StartedChallengeStateEntity(string, i, i2, date, i3);
            } else {
                startedChallengeStateEntity = null;
            }
            return startedChallengeStateEntity;
        } finally {
            // Only the cursor is closed so that the flow's next run can reuse the bound query.
            cursor.close();
        }
    }

    // The query is released only when this callable is collected.
    @Override
    public void finalize() {
        this.query.release();
    }
}
