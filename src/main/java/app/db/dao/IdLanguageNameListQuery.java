/*
 * Maps each row of a body-part query to a BodyPartEntity built from its id, language and name
 * columns, keeping cursor order. The cursor is closed and the Room query released in finally, so
 * one instance serves a single run.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.workout.entity.BodyPartEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class IdLanguageNameListQuery implements Callable<List<BodyPartEntity>> {
    public final RoomSQLiteQuery query;
    public final BodyPartDaoImpl dao;

    public IdLanguageNameListQuery(BodyPartDaoImpl bodyPartDao2, RoomSQLiteQuery query) {
        this.dao = bodyPartDao2;
        this.query = query;
    }

    @Override
    public List<BodyPartEntity> call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // getColumnIndexOrThrow throws if a named column is absent from the result, before any
            // row is read.
            int y = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int y2 = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int y3 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            // No rows gives an empty list rather than null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new BodyPartEntity(cursor.getString(y), cursor.getString(y2), cursor.getString(y3)));
            }
            return arrayList;
        } finally {
            cursor.close();
            // After release the bound query may be reused by Room, so this callable must not be
            // called a second time.
            this.query.release();
        }
    }
}
