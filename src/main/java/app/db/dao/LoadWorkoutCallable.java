/*
 * Reads one WorkoutCircuitCrossRef from the first row of a prepared query, built from the workout
 * and circuit strings and the repetitions count; an empty result gives null. The cursor is closed
 * and the query returned to Room's pool in finally, so an instance is good for one call.
 */
package app.db.dao;

import app.workout.entity.WorkoutCircuitCrossRef;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class LoadWorkoutCallable implements Callable<WorkoutCircuitCrossRef> {
    public final WorkoutDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LoadWorkoutCallable(WorkoutDaoImpl workoutDaoImpl, RoomSQLiteQuery roomSqlQuery) {
        this.dao = workoutDaoImpl;
        this.query = roomSqlQuery;
    }

    @Override
    public WorkoutCircuitCrossRef call() {
        WorkoutCircuitCrossRef workoutCircuitCrossRef;
        RoomDatabase roomDatabase = this.dao.database;
        RoomSQLiteQuery roomSqlQuery = this.query;
        Cursor query = DBUtil.query(roomDatabase, roomSqlQuery, false, null);
        try {
            int workoutIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "workout");
            int circuitIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "circuit");
            // Column indexes are looked up before the cursor moves, so a missing column throws
            // even when the result is empty.
            int repetitionsIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "repetitions");
            if (query.moveToFirst()) {
                workoutCircuitCrossRef = new WorkoutCircuitCrossRef(query.getString(workoutIndexOrThrow), query.getString(circuitIndexOrThrow), query.getInt(repetitionsIndexOrThrow));
            } else {
                workoutCircuitCrossRef = null;
            }
            return workoutCircuitCrossRef;
        } finally {
            query.close();
            this.query.release();
        }
    }
}
