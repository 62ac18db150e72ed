/*
 * Maps the id, language and name columns of each row from the owner's query into a GoalEntity,
 * passing them to its constructor in that order. The cursor and the pooled query are freed
 * afterwards.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import app.workout.entity.GoalEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetExerciseNamesCallable implements Callable<List<GoalEntity>> {

    public final RoomSQLiteQuery query;

    public final WorkoutDaoImpl owner;

    public GetExerciseNamesCallable(WorkoutDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final List<GoalEntity> call() {
        Cursor cursor = DBUtil.query(owner.database, query, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks one of
            // these columns, before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            // A result with no rows gives an empty list.
            ArrayList<GoalEntity> arrayList = new ArrayList<GoalEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                GoalEntity recordEntity = new GoalEntity(cursor.getString(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), cursor.getString(columnIndexOrThrow3));
                arrayList.add(recordEntity);
            }
            return arrayList;
        } finally {
            // This runs even when mapping throws, so a query handed to this callable is used up
            // after a single call.
            cursor.close();
            query.release();
        }
    }
}
