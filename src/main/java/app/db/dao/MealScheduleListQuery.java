package app.db.dao;

import android.database.Cursor;

import app.workout.entity.DayMealPlanEntity;
import app.workout.entity.ScheduledRecipe;
import j$.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds one DayMealPlanEntity per row, turning each meal's pair of columns into a ScheduledRecipe
 * or null.
 */
public class MealScheduleListQuery implements Callable<List<DayMealPlanEntity>> {
    public final e0.w.q query;
    public final DayMealPlanDaoImpl dao;

    public MealScheduleListQuery(DayMealPlanDaoImpl dayMealPlanDaoImpl, e0.w.q query) {
        this.dao = dayMealPlanDaoImpl;
        this.query = query;
    }

    @Override
    public List<DayMealPlanEntity> call() throws Exception {
        Cursor cursor = e0.w.x.b_2.b(this.dao.database, this.query, false, null);
        try {
            int y = e0.s.u0.a.y(cursor, "scheduledAt");
            int y2 = e0.s.u0.a.y(cursor, "breakfast_recipeId");
            int y3 = e0.s.u0.a.y(cursor, "breakfast_isCompleted");
            int y4 = e0.s.u0.a.y(cursor, "lunch_recipeId");
            int y5 = e0.s.u0.a.y(cursor, "lunch_isCompleted");
            int y6 = e0.s.u0.a.y(cursor, "snack_recipeId");
            int y7 = e0.s.u0.a.y(cursor, "snack_isCompleted");
            int y8 = e0.s.u0.a.y(cursor, "dinner_recipeId");
            int y9 = e0.s.u0.a.y(cursor, "dinner_isCompleted");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL scheduledAt reaches the converter as null instead of as a zero timestamp.
                Long valueOf = cursor.isNull(y) ? null : Long.valueOf(cursor.getLong(y));
                LocalDate date = this.dao.converter.fromTimestamp(valueOf);
                // A meal is absent only when both of its columns are null.
                ScheduledRecipe breakfast = (cursor.isNull(y2) && cursor.isNull(y3)) ? null : new ScheduledRecipe(cursor.getString(y2), cursor.getInt(y3) != 0);
                // A row with a recipe id but a NULL flag gives a meal that is not completed. A
                // NULL id with a set flag still gives a meal, whose recipe id is null.
                ScheduledRecipe lunch = (cursor.isNull(y4) && cursor.isNull(y5)) ? null : new ScheduledRecipe(cursor.getString(y4), cursor.getInt(y5) != 0);
                ScheduledRecipe snack = (cursor.isNull(y6) && cursor.isNull(y7)) ? null : new ScheduledRecipe(cursor.getString(y6), cursor.getInt(y7) != 0);
                ScheduledRecipe dinner = (cursor.isNull(y8) && cursor.isNull(y9)) ? null : new ScheduledRecipe(cursor.getString(y8), cursor.getInt(y9) != 0);
                arrayList.add(new DayMealPlanEntity(date, breakfast, lunch, snack, dinner));
            }
            return arrayList;
        } finally {
            cursor.close();
            // The query is released after reading, so this callable runs only once.
            this.query.k();
        }
    }
}
