/*
 * Inserts a list of meal plan entities through DayMealPlanDaoImpl's INSERT OR REPLACE adapter
 * inside one transaction, so a failure on any element rolls back the whole list. The raw list is
 * handed to the adapter as an Iterable, and upsert runs this as a write.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;

import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;

public class InsertDayMealPlansCallable implements Callable<Unit> {
    public final DayMealPlanDaoImpl dao;
    public final List items;

    public InsertDayMealPlansCallable(DayMealPlanDaoImpl dao, List list) {
        this.dao = dao;
        this.items = list;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            EntityInsertionAdapter insertionAdapter = dao.insertionAdapter;
            Iterable iterable = this.items;
            insertionAdapter.insert(iterable);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
