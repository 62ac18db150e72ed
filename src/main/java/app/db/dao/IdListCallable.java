/*
 * Runs a pooled Room query and returns the first column of every result row as a list of strings,
 * closing the cursor and releasing the query in a finally block.
 */
package app.db.dao;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class IdListCallable implements Callable<List<String>> {
    public final RecipeDaoImpl dao;
    public final RoomSQLiteQuery query;

    /**
     * @param q   query
     */
    public IdListCallable(RecipeDaoImpl dao, RoomSQLiteQuery q) {
        this.dao = dao;
        this.query = q;
    }

    @Override
    public List<String> call() {
        final Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // The list is sized from the row count. Column 0 is read by position, so the query
            // must select the wanted value first; a NULL cell adds null to the list.
            final List<String> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
