/*
 * Sets a boolean column for one date through the SharedSQLiteStatement that the DAO keeps in
 * setDinnerDoneStatement. The flag is bound as 1 or 0 in slot 1, and the date, turned into a Long
 * by the DAO's converter, goes in slot 2 (or SQL NULL if the converter returns null). The update
 * runs in a transaction on the DAO's database, and the statement is released in finally so the DAO
 * can hand it out again.
 */
package app.db.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.time.LocalDate;

import java.util.concurrent.Callable;

public class SetFlagForDateCallable implements Callable<Unit> {
    public final DayMealPlanDaoImpl database;
    public final boolean flag;
    public final LocalDate date;

    public SetFlagForDateCallable(DayMealPlanDaoImpl dao, boolean flag, LocalDate date) {
        this.database = dao;
        this.flag = flag;
        this.date = date;
    }

    @Override
    public Unit call() {
        SharedSQLiteStatement statement = this.database.setDinnerDoneStatement;
        SupportSQLiteStatement acquiredStatement = statement.acquire();
        acquiredStatement.bindLong(1, this.flag ? 1L : 0L);

        Long dateValue = this.database.converter.toEpochDay(this.date);
        if (dateValue == null) {
            acquiredStatement.bindNull(2);
        } else {
            acquiredStatement.bindLong(2, dateValue);
        }

        this.database.database.beginTransaction();
        try {
            acquiredStatement.executeUpdateDelete();
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.database.endTransaction();
            // Released after endTransaction, whether the update succeeded or threw.
            SharedSQLiteStatement sharedStatement = this.database.setDinnerDoneStatement;
            sharedStatement.release(acquiredStatement);
        }
    }
}
