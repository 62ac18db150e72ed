/*
 * Runs the DayMealPlanDaoImpl's setLunchDoneStatement for one date with a boolean argument inside
 * a transaction, and returns Unit for Room's coroutine execute helper.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.LocalDate;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class SetDayAvailabilityCallable implements Callable<Unit> {

    public final LocalDate date;

    public final DayMealPlanDaoImpl dao;

    public final boolean flag;

    public SetDayAvailabilityCallable(DayMealPlanDaoImpl dao, boolean flag, LocalDate date) {
        this.dao = dao;
        this.flag = flag;
        this.date = date;
    }

    @Override
    public final Unit call() {
        final SupportSQLiteStatement _stmt = dao.setLunchDoneStatement.acquire();
        // SQLite has no boolean type, so true is bound as 1 and false as 0 in parameter 1. The
        // date's Long goes to parameter 2, or NULL if the converter yields null.
        _stmt.bindLong(1, flag ? 1 : 0);
        final Long _tmp = dao.converter.toEpochDay(date);
        if (_tmp == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindLong(2, _tmp);
        }
        // Both parameters are bound before the transaction begins. If executeUpdateDelete throws,
        // the write rolls back, and the statement is still released in finally.
        dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            dao.setLunchDoneStatement.release(_stmt);
        }
    }
}
