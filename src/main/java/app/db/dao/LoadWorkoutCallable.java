package app.db.dao;

import app.workout.entity.WorkoutCircuitCrossRef;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Reads the first row of the query as a WorkoutCircuitCrossRef. It returns null when the result is
 * empty.
 */
public class LoadWorkoutCallable implements Callable {
    public final WorkoutDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LoadWorkoutCallable(WorkoutDaoImpl workoutDaoImpl, RoomSQLiteQuery roomSqlQuery) {
        this.dao = workoutDaoImpl;
        this.query = roomSqlQuery;
    }

    @Override
    public Object call() {
        WorkoutCircuitCrossRef workoutCircuitCrossRef;
        RoomDatabase roomDatabase = this.dao.database;
        RoomSQLiteQuery roomSqlQuery = this.query;
        Cursor query = DBUtil.query(roomDatabase, roomSqlQuery, false, null);
        try {
            // The column indexes are looked up by name, so the column order in the SELECT does not
            // matter.
            int workoutIndexOrThrow = e0.s.u0.a.y(query, "workout");
            int circuitIndexOrThrow = e0.s.u0.a.y(query, "circuit");
            int repetitionsIndexOrThrow = e0.s.u0.a.y(query, "repetitions");
            // Only the first row is read; any further rows are ignored.
            if (query.moveToFirst()) {
                workoutCircuitCrossRef = new WorkoutCircuitCrossRef(query.getString(workoutIndexOrThrow), query.getString(circuitIndexOrThrow), query.getInt(repetitionsIndexOrThrow));
            } else {
                workoutCircuitCrossRef = null;
            }
            return workoutCircuitCrossRef;
        } finally {
            // The cursor is closed and the query released on every path, including when an
            // exception is thrown.
            query.close();
            this.query.release();
        }
    }
}
