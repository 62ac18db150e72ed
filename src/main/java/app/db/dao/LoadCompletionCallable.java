/*
 * Turns the first row of a prepared query into one PlanScheduledPastWorkoutEntity, or returns null
 * when the query yields no rows; any further rows are ignored. The day and completionDate columns
 * pass through the DAO's timeConverter and dateConverter, while the three replaced-exercise
 * columns stay raw strings. The query is released in finally, so each instance runs only once.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.PlanScheduledPastWorkoutEntity;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class LoadCompletionCallable implements Callable<PlanScheduledPastWorkoutEntity> {
    public final PlanScheduledPastWorkoutDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LoadCompletionCallable(PlanScheduledPastWorkoutDaoImpl planScheduledPastWorkoutDao, RoomSQLiteQuery roomSqlQuery) {
        this.dao = planScheduledPastWorkoutDao;
        this.query = roomSqlQuery;
    }

    @Override
    public PlanScheduledPastWorkoutEntity call() {
        PlanScheduledPastWorkoutEntity planScheduledPastWorkoutEntity;
        RoomDatabase roomDatabase = this.dao.database;
        RoomSQLiteQuery roomSqlQuery = this.query;
        Cursor query = DBUtil.query(roomDatabase, roomSqlQuery, false, null);
        try {
            // getColumnIndexOrThrow throws when a column is absent from the result, so a result
            // lacking any of these ten names fails before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int workoutIdIndex = CursorUtil.getColumnIndexOrThrow(query, "workoutId");
            int warmupIdIndex = CursorUtil.getColumnIndexOrThrow(query, "warmupId");
            int cooldownIdIndex = CursorUtil.getColumnIndexOrThrow(query, "cooldownId");
            int weekNumberIndex = CursorUtil.getColumnIndexOrThrow(query, "weekNumber");
            int dayIndex = CursorUtil.getColumnIndexOrThrow(query, "day");
            int completionDateIndex = CursorUtil.getColumnIndexOrThrow(query, "completionDate");
            int replacedWarmupIndex = CursorUtil.getColumnIndexOrThrow(query, "replacedWarmupExercises");
            int replacedWorkoutIndex = CursorUtil.getColumnIndexOrThrow(query, "replacedWorkoutExercises");
            int replacedCooldownIndex = CursorUtil.getColumnIndexOrThrow(query, "replacedCooldownExercises");
            if (query.moveToFirst()) {
                String string = query.getString(idIndex);
                String string2 = query.getString(workoutIdIndex);
                String string3 = query.getString(warmupIdIndex);
                String string4 = query.getString(cooldownIdIndex);
                int i = query.getInt(weekNumberIndex);
                // isNull is checked first because getLong has no null result: a stored 19000
                // reaches fromEpochDay as Long 19000, while a NULL reaches it as null rather than
                // 0.
                planScheduledPastWorkoutEntity = new PlanScheduledPastWorkoutEntity(string, string2, string3, string4, i, this.dao.timeConverter.fromEpochDay(query.isNull(dayIndex) ? null : Long.valueOf(query.getLong(dayIndex))), this.dao.dateConverter.fromTimestamp(query.isNull(completionDateIndex) ? null : Long.valueOf(query.getLong(completionDateIndex))), query.getString(replacedWarmupIndex), query.getString(replacedWorkoutIndex), query.getString(replacedCooldownIndex));
            } else {
                planScheduledPastWorkoutEntity = null;
            }
            return planScheduledPastWorkoutEntity;
        } finally {
            // The cursor is closed before the query goes back to Room's pool.
            query.close();
            this.query.release();
        }
    }
}
