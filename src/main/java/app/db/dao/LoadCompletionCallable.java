package app.db.dao;

import android.database.Cursor;

import app.workout.entity.PlanScheduledPastWorkoutEntity;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Returns the first matching completion row, or null when there is none. The query is released
 * after that one run.
 */
public class LoadCompletionCallable implements Callable {
    public final PlanScheduledPastWorkoutDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LoadCompletionCallable(PlanScheduledPastWorkoutDaoImpl planScheduledPastWorkoutDao, RoomSQLiteQuery roomSqlQuery) {
        this.dao = planScheduledPastWorkoutDao;
        this.query = roomSqlQuery;
    }

    @Override
    public Object call() {
        PlanScheduledPastWorkoutEntity planScheduledPastWorkoutEntity;
        RoomDatabase roomDatabase = this.dao.database;
        RoomSQLiteQuery roomSqlQuery = this.query;
        Cursor query = DBUtil.query(roomDatabase, roomSqlQuery, false, null);
        try {
            int idIndex = e0.s.u0.a.y(query, "id");
            int workoutIdIndex = e0.s.u0.a.y(query, "workoutId");
            int warmupIdIndex = e0.s.u0.a.y(query, "warmupId");
            int cooldownIdIndex = e0.s.u0.a.y(query, "cooldownId");
            int weekNumberIndex = e0.s.u0.a.y(query, "weekNumber");
            int dayIndex = e0.s.u0.a.y(query, "day");
            int completionDateIndex = e0.s.u0.a.y(query, "completionDate");
            int replacedWarmupIndex = e0.s.u0.a.y(query, "replacedWarmupExercises");
            int replacedWorkoutIndex = e0.s.u0.a.y(query, "replacedWorkoutExercises");
            int replacedCooldownIndex = e0.s.u0.a.y(query, "replacedCooldownExercises");
            // Only the first row is mapped; any further matches are ignored.
            if (query.moveToFirst()) {
                String string = query.getString(idIndex);
                String string2 = query.getString(workoutIdIndex);
                String string3 = query.getString(warmupIdIndex);
                String string4 = query.getString(cooldownIdIndex);
                int i = query.getInt(weekNumberIndex);
                // day and completionDate are checked with isNull before getLong, so a NULL reaches
                // the converters as null instead of 0.
                planScheduledPastWorkoutEntity = new PlanScheduledPastWorkoutEntity(string, string2, string3, string4, i, this.dao.timeConverter.toLocalDate(query.isNull(dayIndex) ? null : Long.valueOf(query.getLong(dayIndex))), this.dao.dateConverter.toDate(query.isNull(completionDateIndex) ? null : Long.valueOf(query.getLong(completionDateIndex))), query.getString(replacedWarmupIndex), query.getString(replacedWorkoutIndex), query.getString(replacedCooldownIndex));
            } else {
                planScheduledPastWorkoutEntity = null;
            }
            return planScheduledPastWorkoutEntity;
        } finally {
            query.close();
            // Releasing here means the callable cannot be run again.
            this.query.release();
        }
    }
}
