/*
 * Maps every row of a prepared query into a list of PlanScheduledPastWorkoutEntity in cursor
 * order. Day and completionDate are converted through the DAO's converters, and the
 * replaced-exercise columns are kept as strings. An empty result gives an empty list, never null.
 * call closes only its cursor and leaves the query bound, so call can run again and read current
 * data.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.PlanScheduledPastWorkoutEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class LoadCompletionsCallable implements Callable<List<PlanScheduledPastWorkoutEntity>> {
    public final PlanScheduledPastWorkoutDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LoadCompletionsCallable(PlanScheduledPastWorkoutDaoImpl planScheduledPastWorkoutDao, RoomSQLiteQuery roomSqlQuery) {
        this.dao = planScheduledPastWorkoutDao;
        this.query = roomSqlQuery;
    }

    @Override
    public List<PlanScheduledPastWorkoutEntity> call() {
        Cursor query = DBUtil.query(this.dao.database, this.query, false, null);
        ArrayList<PlanScheduledPastWorkoutEntity> arrayList;
        try {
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
            // getCount presizes the list; a zero count still yields an empty, non-null list.
            arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String string = query.getString(idIndex);
                String string2 = query.getString(workoutIdIndex);
                String string3 = query.getString(warmupIdIndex);
                String string4 = query.getString(cooldownIdIndex);
                int i = query.getInt(weekNumberIndex);
                // getLong has no null result, so isNull is checked first; a NULL day reaches
                // fromEpochDay as null rather than 0, and completionDate is handled the same way
                // below.
                Long day = query.isNull(dayIndex) ? null : Long.valueOf(query.getLong(dayIndex));
                LocalDate localDate = this.dao.timeConverter.fromEpochDay(day);
                Long completionDate = query.isNull(completionDateIndex) ? null : Long.valueOf(query.getLong(completionDateIndex));
                Date date = this.dao.dateConverter.fromTimestamp(completionDate);
                // The ten constructor arguments follow the columns looked up above: the four id
                // strings, the week number, day, completion date, then the three replaced-exercise
                // strings.
                arrayList.add(new PlanScheduledPastWorkoutEntity(string, string2, string3, string4, i, localDate, date, query.getString(replacedWarmupIndex), query.getString(replacedWorkoutIndex), query.getString(replacedCooldownIndex)));
            }
        } finally {
            // Closing here means the cursor does not leak even if a column lookup or a converter
            // throws; the query itself is left bound.
            query.close();
        }
        return arrayList;
    }

    // The query is released only when this callable is collected.
    @Override  // java.lang.Object
    public void finalize() {
        this.query.release();
    }
}
