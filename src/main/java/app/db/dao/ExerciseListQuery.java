/*
 * Reads every row of a workout query result into a list of WorkoutEntity objects. Column positions
 * are found once by name, before the row loop, and then reused for every row. Plain text and
 * number columns are copied directly, integer flags become booleans, and the focus, level and type
 * strings are handed to the DAO's matching converters. The cursor is closed in finally, so it
 * closes whether mapping finishes or throws.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.WorkoutEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ExerciseListQuery implements Callable<List<WorkoutEntity>> {
    public final e0.w.q query;
    public final WorkoutDaoImpl dao;

    public ExerciseListQuery(WorkoutDaoImpl workoutDaoImpl, e0.w.q query) {
        this.dao = workoutDaoImpl;
        this.query = query;
    }

    @Override
    public List<WorkoutEntity> call() throws Exception {
        Cursor cursor = e0.w.x.b_2.b(this.dao.database, this.query, false, null);
        try {
            int y = e0.s.u0.a.y(cursor, "id");
            int y2 = e0.s.u0.a.y(cursor, "language");
            int y3 = e0.s.u0.a.y(cursor, "name");
            int y4 = e0.s.u0.a.y(cursor, "info");
            int y5 = e0.s.u0.a.y(cursor, "calories");
            int y6 = e0.s.u0.a.y(cursor, "description");
            int y7 = e0.s.u0.a.y(cursor, "duration");
            int y8 = e0.s.u0.a.y(cursor, "focus");
            int y9 = e0.s.u0.a.y(cursor, "isSample");
            int y10 = e0.s.u0.a.y(cursor, "measurable");
            int y11 = e0.s.u0.a.y(cursor, "level");
            int y12 = e0.s.u0.a.y(cursor, "timeCapped");
            int y13 = e0.s.u0.a.y(cursor, "type");
            // The list is presized to the row count; a result with no rows gives an empty list,
            // never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                WorkoutEntity workoutEntity = new WorkoutEntity();
                workoutEntity.setId(cursor.getString(y));
                workoutEntity.setLanguage(cursor.getString(y2));
                workoutEntity.setName(cursor.getString(y3));
                workoutEntity.setInfo(cursor.getString(y4));
                // Calories and duration are read with getInt and stored as plain ints.
                workoutEntity.calories = cursor.getInt(y5);
                workoutEntity.setDescription(cursor.getString(y6));
                workoutEntity.duration = cursor.getInt(y7);
                String string = cursor.getString(y8);
                // The raw focus string, which may be null for a NULL column, goes to the converter
                // unchanged.
                workoutEntity.setFocus(this.dao.focusConverter.fromString(string));
                // Any nonzero value counts as true: 0 gives false, while 1 or 2 both give true.
                workoutEntity.isSample = cursor.getInt(y9) != 0;
                boolean z = true;
                // Measurable follows the same rule, written as a flag that starts true and is
                // cleared only when the column holds 0.
                if (cursor.getInt(y10) == 0) {
                    z = false;
                }
                workoutEntity.measurable = z;
                String string2 = cursor.getString(y11);
                // Level and type are rebuilt from their stored strings by separate converters held
                // on the DAO.
                workoutEntity.setLevel(this.dao.levelConverter.fromString(string2));
                workoutEntity.timeCapped = cursor.getInt(y12) != 0;
                String string3 = cursor.getString(y13);
                workoutEntity.setType(this.dao.typeConverter.fromString(string3));
                arrayList.add(workoutEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            this.query.k();
        }
    }
}
