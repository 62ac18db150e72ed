/*
 * Runs the DayMealPlanDaoImpl's setSnackDoneStatement for one date with a boolean argument inside
 * a transaction, and returns Unit for Room's coroutine execute helper.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.LocalDate;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class SetDayCompletedCallable implements Callable<Unit> {

    public final LocalDate date;

    public final DayMealPlanDaoImpl dao;

    public final boolean flag;

    public SetDayCompletedCallable(DayMealPlanDaoImpl dao, boolean flag, LocalDate date) {
        this.dao = dao;
        this.flag = flag;
        this.date = date;
    }

    @Override
    public final Unit call() {
        final SupportSQLiteStatement _stmt = dao.setSnackDoneStatement.acquire();
        // The flag becomes an integer, 1 for true and 0 for false, in parameter 1. Parameter 2
        // gets the converted date, or NULL when toEpochDay returns null.
        _stmt.bindLong(1, flag ? 1 : 0);
        final Long _tmp = dao.converter.toEpochDay(date);
        if (_tmp == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindLong(2, _tmp);
        }
        // Binding happens first and the write runs inside the transaction. When it throws,
        // endTransaction rolls back, and release still returns the statement in finally.
        dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            dao.setSnackDoneStatement.release(_stmt);
        }
    }
}
