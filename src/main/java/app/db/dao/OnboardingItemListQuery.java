/*
 * Maps every row of a food-category query into FoodCategoryEntity objects built from the id, the
 * name and an onboarding flag. The cursor is opened and closed within each call, while the bound
 * Room query is kept, so call can run more than once against the same query. Rows keep cursor
 * order, and an empty result gives an empty list.
 */
package app.db.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.workout.entity.FoodCategoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class OnboardingItemListQuery implements Callable<List<FoodCategoryEntity>> {
    public final RoomSQLiteQuery query;
    public final FoodCategoryDaoImpl dao;

    public OnboardingItemListQuery(FoodCategoryDaoImpl foodCategoryDao, RoomSQLiteQuery query) {
        this.dao = foodCategoryDao;
        this.query = query;
    }

    @Override
    public List<FoodCategoryEntity> call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            int y = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int y2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int y3 = CursorUtil.getColumnIndexOrThrow(cursor, "isPresentInOnboarding");
            // Presized to the row count so the list does not grow while rows are added.
            ArrayList<FoodCategoryEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String string = cursor.getString(y);
                String string2 = cursor.getString(y2);
                boolean z = true;
                // Any nonzero isPresentInOnboarding value gives true; only 0 gives false.
                if (cursor.getInt(y3) == 0) {
                    z = false;
                }
                arrayList.add(new FoodCategoryEntity(string, string2, z));
            }
            return arrayList;
        } finally {
            // Only the cursor is closed here; the query must stay usable for the next call.
            cursor.close();
        }
    }

    // The query is released only when this callable is collected.
    @Override
    public void finalize() {
        this.query.release();
    }
}
