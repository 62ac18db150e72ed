package app.db.dao;

import android.database.Cursor;

import app.workout.entity.FoodCategoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists food categories with their onboarding flag; only 0 in isPresentInOnboarding reads as
 * false.
 */
public class OnboardingItemListQuery implements Callable<List<FoodCategoryEntity>> {
    public final e0.w.q query;
    public final FoodCategoryDaoImpl dao;

    public OnboardingItemListQuery(FoodCategoryDaoImpl foodCategoryDao, e0.w.q query) {
        this.dao = foodCategoryDao;
        this.query = query;
    }

    @Override
    public List<FoodCategoryEntity> call() throws Exception {
        Cursor cursor = e0.w.x.b_2.b(this.dao.database, this.query, false, null);
        try {
            int y = e0.s.u0.a.y(cursor, "id");
            int y2 = e0.s.u0.a.y(cursor, "name");
            int y3 = e0.s.u0.a.y(cursor, "isPresentInOnboarding");
            // The list is sized to the row count; no rows give an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String string = cursor.getString(y);
                String string2 = cursor.getString(y2);
                boolean z = true;
                if (cursor.getInt(y3) == 0) {
                    z = false;
                }
                arrayList.add(new FoodCategoryEntity(string, string2, z));
            }
            return arrayList;
        } finally {
            // The cursor is closed on every path. The query is not released here, so the callable
            // may run again while it stays reachable.
            cursor.close();
        }
    }

    // The query is released only when this callable is collected.
    @Override
    public void finalize() {
        this.query.k();
    }
}
