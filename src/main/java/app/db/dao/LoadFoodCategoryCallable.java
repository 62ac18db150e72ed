/*
 * Reads the first row of a prepared query into a FoodCategoryEntity, or returns null when nothing
 * matches. isPresentInOnboarding is rebuilt from its 1 or 0 integer. The query is released in
 * finally, so the instance runs once.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.FoodCategoryEntity;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.concurrent.Callable;

public class LoadFoodCategoryCallable implements Callable {
    public final FoodCategoryDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LoadFoodCategoryCallable(FoodCategoryDaoImpl foodCategoryDao, RoomSQLiteQuery roomSqlQuery) {
        this.dao = foodCategoryDao;
        this.query = roomSqlQuery;
    }

    @Override
    public Object call() {
        FoodCategoryEntity foodCategoryEntity;
        RoomDatabase roomDatabase = this.dao.database;
        RoomSQLiteQuery roomSqlQuery = this.query;
        Cursor query = DBUtil.query(roomDatabase, roomSqlQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            // Throws if the result lacks any of these three columns, before any row is read.
            int presentIndex = CursorUtil.getColumnIndexOrThrow(query, "isPresentInOnboarding");
            // moveToFirst is false on an empty cursor, which is the null case; extra rows are
            // never read.
            if (query.moveToFirst()) {
                foodCategoryEntity = new FoodCategoryEntity(query.getString(idIndex), query.getString(nameIndex), query.getInt(presentIndex) != 0);
            } else {
                foodCategoryEntity = null;
            }
            return foodCategoryEntity;
        } finally {
            query.close();
            this.query.release();
        }
    }
}
