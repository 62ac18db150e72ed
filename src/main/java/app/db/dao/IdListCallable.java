package app.db.dao;

import android.database.Cursor;

import e0.w.q;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class IdListCallable implements Callable<List<String>> {
    public final RecipeDaoImpl dao;
    public final q query;

    /**
     * @param q   query
     */
    public IdListCallable(RecipeDaoImpl dao, q q) {
        this.dao = dao;
        this.query = q;
    }

    @Override
    public List<String> call() {
        final Cursor cursor = e0.w.x.b_2.b(dao.database, query, false, null);
        try {
            final List<String> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is read by position, so the query must select the wanted value first.
                list.add(cursor.getString(0));
            }
            return list;
        } finally {
            cursor.close();
            query.k();
        }
    }
}
