/*
 * Builds a WorkoutEntity for each row of a prepared query and returns them as a list in cursor
 * order, empty when there are no rows. String columns go through setters, while calories, duration
 * and the three flags are written to fields directly. Focus, level and type pass through the DAO's
 * focusConverter, levelConverter and workoutTypeConverter. call closes only its cursor and leaves
 * the query bound, so it can be called again against current data.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.WorkoutEntity;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class LoadExercisesCallable implements Callable {
    public final WorkoutDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LoadExercisesCallable(WorkoutDaoImpl workoutDaoImpl, RoomSQLiteQuery roomSqlQuery) {
        this.dao = workoutDaoImpl;
        this.query = roomSqlQuery;
    }

    @Override
    public Object call() {
        WorkoutEntity workoutEntity;
        RoomDatabase roomDatabase = this.dao.database;
        RoomSQLiteQuery roomSqlQuery = this.query;
        Cursor query = DBUtil.query(roomDatabase, roomSqlQuery, false, null);
        try {
            // These thirteen index values are fixed once here and reused for every row in the
            // loop.
            int idIndex = e0.s.u0.a.y(query, "id");
            int languageIndex = e0.s.u0.a.y(query, "language");
            int nameIndex = e0.s.u0.a.y(query, "name");
            int infoIndex = e0.s.u0.a.y(query, "info");
            int caloriesIndex = e0.s.u0.a.y(query, "calories");
            int descriptionIndex = e0.s.u0.a.y(query, "description");
            int durationIndex = e0.s.u0.a.y(query, "duration");
            int focusIndex = e0.s.u0.a.y(query, "focus");
            int isSampleIndex = e0.s.u0.a.y(query, "isSample");
            int measurableIndex = e0.s.u0.a.y(query, "measurable");
            int levelIndex = e0.s.u0.a.y(query, "level");
            int timeCappedIndex = e0.s.u0.a.y(query, "timeCapped");
            int typeIndex = e0.s.u0.a.y(query, "type");
            // getCount presizes the list; a zero count still returns an empty list.
            ArrayList<WorkoutEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // A fresh entity is made for each row, since every one is added to the list and
                // none may be shared.
                workoutEntity = new WorkoutEntity();
                workoutEntity.setId(query.getString(idIndex));
                workoutEntity.setLanguage(query.getString(languageIndex));
                workoutEntity.setName(query.getString(nameIndex));
                workoutEntity.setInfo(query.getString(infoIndex));
                workoutEntity.calories = query.getInt(caloriesIndex);
                workoutEntity.setDescription(query.getString(descriptionIndex));
                workoutEntity.duration = query.getInt(durationIndex);
                workoutEntity.setFocus(this.dao.focusConverter.fromString(query.getString(focusIndex)));
                // isSample, measurable and timeCapped are stored as integers: any non-zero value
                // reads as true and 0 reads as false.
                workoutEntity.isSample = query.getInt(isSampleIndex) != 0;
                workoutEntity.measurable = query.getInt(measurableIndex) != 0;
                workoutEntity.setLevel(this.dao.levelConverter.fromString(query.getString(levelIndex)));
                workoutEntity.timeCapped = query.getInt(timeCappedIndex) != 0;
                workoutEntity.setType(this.dao.workoutTypeConverter.fromString(query.getString(typeIndex)));
                arrayList.add(workoutEntity);
            }
            return arrayList;
        } finally {
            // finally closes the cursor even when a converter throws, but does not release the
            // query.
            query.close();
        }
    }

    // The query is released only when this callable is collected.
    @Override  // java.lang.Object
    public void finalize() {
        this.query.release();
    }
}
