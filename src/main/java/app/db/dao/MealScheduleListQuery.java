/*
 * Turns rows of a day-meal-plan query into DayMealPlanEntity objects, each holding a date and up
 * to four meals. The date column is read as a nullable epoch-day number and converted back through
 * the DAO's converter. Each meal is rebuilt from a recipe-id column and a completion-flag column.
 * The cursor is closed and the Room query released in finally, so an instance runs once.
 */
package app.db.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.workout.entity.DayMealPlanEntity;
import app.workout.entity.ScheduledRecipe;
import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MealScheduleListQuery implements Callable<List<DayMealPlanEntity>> {
    public final RoomSQLiteQuery query;
    public final DayMealPlanDaoImpl dao;

    public MealScheduleListQuery(DayMealPlanDaoImpl dayMealPlanDaoImpl, RoomSQLiteQuery query) {
        this.dao = dayMealPlanDaoImpl;
        this.query = query;
    }

    @Override
    public List<DayMealPlanEntity> call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            int y = CursorUtil.getColumnIndexOrThrow(cursor, "scheduledAt");
            int y2 = CursorUtil.getColumnIndexOrThrow(cursor, "breakfast_recipeId");
            int y3 = CursorUtil.getColumnIndexOrThrow(cursor, "breakfast_isCompleted");
            int y4 = CursorUtil.getColumnIndexOrThrow(cursor, "lunch_recipeId");
            int y5 = CursorUtil.getColumnIndexOrThrow(cursor, "lunch_isCompleted");
            int y6 = CursorUtil.getColumnIndexOrThrow(cursor, "snack_recipeId");
            int y7 = CursorUtil.getColumnIndexOrThrow(cursor, "snack_isCompleted");
            int y8 = CursorUtil.getColumnIndexOrThrow(cursor, "dinner_recipeId");
            int y9 = CursorUtil.getColumnIndexOrThrow(cursor, "dinner_isCompleted");
            // The list is presized to the row count; an empty result gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Checking isNull first keeps a NULL date as null instead of reading a number from
                // it, and the converter then receives that null.
                Long valueOf = cursor.isNull(y) ? null : Long.valueOf(cursor.getLong(y));
                LocalDate date = this.dao.converter.fromEpochDay(valueOf);
                // A meal is absent only when both of its columns are null.
                ScheduledRecipe breakfast = (cursor.isNull(y2) && cursor.isNull(y3)) ? null : new ScheduledRecipe(cursor.getString(y2), cursor.getInt(y3) != 0);
                ScheduledRecipe lunch = (cursor.isNull(y4) && cursor.isNull(y5)) ? null : new ScheduledRecipe(cursor.getString(y4), cursor.getInt(y5) != 0);
                ScheduledRecipe snack = (cursor.isNull(y6) && cursor.isNull(y7)) ? null : new ScheduledRecipe(cursor.getString(y6), cursor.getInt(y7) != 0);
                // Example: dinner_recipeId NULL with dinner_isCompleted 0 still gives a
                // ScheduledRecipe holding a null id and false, since only one of the two columns
                // is null.
                ScheduledRecipe dinner = (cursor.isNull(y8) && cursor.isNull(y9)) ? null : new ScheduledRecipe(cursor.getString(y8), cursor.getInt(y9) != 0);
                // Meals are passed in the order breakfast, lunch, snack, dinner.
                arrayList.add(new DayMealPlanEntity(date, breakfast, lunch, snack, dinner));
            }
            return arrayList;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
