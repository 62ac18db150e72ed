/*
 * Runs one pooled write statement held by a DayMealPlanDaoImpl for a single date inside a database
 * transaction, and returns Unit so it can be handed to Room's coroutine execute helper.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.LocalDate;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class ClearDayStatusCallable implements Callable<Unit> {

    public final LocalDate date;

    public final DayMealPlanDaoImpl dao;

    public ClearDayStatusCallable(DayMealPlanDaoImpl dao, LocalDate date) {
        this.dao = dao;
        this.date = date;
    }

    @Override
    public final Unit call() {
        final SupportSQLiteStatement _stmt = dao.deleteBeforeStatement.acquire();
        final Long _tmp = dao.converter.toEpochDay(date);
        // A null from toEpochDay is bound as SQL NULL instead of a number.
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp);
        }
        // The parameter is bound before the transaction opens. When executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and the endTransaction in finally rolls back.
        dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            dao.deleteBeforeStatement.release(_stmt);
        }
    }
}
