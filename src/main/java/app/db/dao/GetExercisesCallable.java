/*
 * Builds one WorkoutEntity per row of the owning WorkoutDaoImpl's query. Column positions are
 * resolved once by name. Each row is copied through setters: strings and ints directly, focus,
 * level and type through the owner's converters, and isSample, measurable and timeCapped as
 * nonzero-means-true integers. Cursor and query are freed in finally.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.workout.entity.WorkoutEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetExercisesCallable implements Callable<List<WorkoutEntity>> {

    public final RoomSQLiteQuery query;

    public final WorkoutDaoImpl owner;

    public GetExercisesCallable(WorkoutDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final List<WorkoutEntity> call() {
        // false skips copying the cursor, and null means the read cannot be cancelled through a
        // signal.
        Cursor cursor = DBUtil.query(owner.database, query, false, null);
        try {
            // Each position comes from e0.s.u0.a.y with the column name and feeds the getters in
            // the loop. Because lookup is by name, the column order of the query does not matter.
            int idIndex = e0.s.u0.a.y(cursor, "id");
            int languageIndex = e0.s.u0.a.y(cursor, "language");
            int nameIndex = e0.s.u0.a.y(cursor, "name");
            int infoIndex = e0.s.u0.a.y(cursor, "info");
            int caloriesIndex = e0.s.u0.a.y(cursor, "calories");
            int descriptionIndex = e0.s.u0.a.y(cursor, "description");
            int durationIndex = e0.s.u0.a.y(cursor, "duration");
            int focusIndex = e0.s.u0.a.y(cursor, "focus");
            int isSampleIndex = e0.s.u0.a.y(cursor, "isSample");
            int measurableIndex = e0.s.u0.a.y(cursor, "measurable");
            int levelIndex = e0.s.u0.a.y(cursor, "level");
            int timeCappedIndex = e0.s.u0.a.y(cursor, "timeCapped");
            int typeIndex = e0.s.u0.a.y(cursor, "type");
            // Presized from getCount. No matching rows yields an empty list rather than null.
            ArrayList<WorkoutEntity> result = new ArrayList<WorkoutEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                WorkoutEntity entity = new WorkoutEntity();
                entity.setId(cursor.getString(idIndex));
                entity.setLanguage(cursor.getString(languageIndex));
                entity.setName(cursor.getString(nameIndex));
                entity.setInfo(cursor.getString(infoIndex));
                entity.setCalories(cursor.getInt(caloriesIndex));
                entity.setDescription(cursor.getString(descriptionIndex));
                entity.setDuration(cursor.getInt(durationIndex));
                // The stored string is decoded by the owner's focusConverter. The level and type
                // columns below use the owner's levelConverter and typeConverter in the same way.
                entity.setFocus(owner.focusConverter.fromDatabaseValue(cursor.getString(focusIndex)));
                // A stored 0 becomes false and any other integer becomes true.
                entity.setSample(cursor.getInt(isSampleIndex) != 0);
                entity.setMeasurable(cursor.getInt(measurableIndex) != 0);
                entity.setLevel(owner.levelConverter.fromDatabaseValue(cursor.getString(levelIndex)));
                entity.setTimeCapped(cursor.getInt(timeCappedIndex) != 0);
                entity.setType(owner.typeConverter.fromDatabaseValue(cursor.getString(typeIndex)));
                result.add(entity);
            }
            return result;
        } finally {
            // The cursor is closed before the pooled query is released, and both run even on
            // failure. A second call to this object would reuse a released query.
            cursor.close();
            query.release();
        }
    }
}
