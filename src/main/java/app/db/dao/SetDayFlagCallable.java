/*
 * Runs the DayMealPlanDaoImpl's setBreakfastDoneStatement for one date with a boolean argument
 * inside a transaction, and returns Unit for Room's coroutine execute helper.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.LocalDate;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class SetDayFlagCallable implements Callable<Unit> {

    public final LocalDate date;

    public final DayMealPlanDaoImpl dao;

    public final boolean flag;

    public SetDayFlagCallable(DayMealPlanDaoImpl dao, boolean flag, LocalDate date) {
        this.dao = dao;
        this.flag = flag;
        this.date = date;
    }

    @Override
    public final Unit call() {
        final SupportSQLiteStatement _stmt = dao.setBreakfastDoneStatement.acquire();
        // Parameter 1 holds the flag as 1 or 0, since SQLite stores booleans as integers.
        // Parameter 2 holds the date's Long from the converter, or NULL.
        _stmt.bindLong(1, flag ? 1 : 0);
        final Long _tmp = dao.converter.toEpochDay(date);
        if (_tmp == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindLong(2, _tmp);
        }
        // The transaction covers only executeUpdateDelete. A failure rolls it back, and the
        // finally block also hands the acquired statement back through release.
        dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            dao.setBreakfastDoneStatement.release(_stmt);
        }
    }
}
