/*
 * Writes a string value for one date through the DAO's setBreakfastRecipeStatement. The value goes
 * in slot 1, or SQL NULL when it is null, and the date converted by the DAO's converter goes in
 * slot 2. The statement runs with executeUpdateDelete inside a transaction on the DAO's database,
 * whose success flag is set only after the statement returns.
 */
package app.db.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.time.LocalDate;

import java.util.concurrent.Callable;

public class UpdateStringForDateCallable implements Callable<Unit> {
    public final DayMealPlanDaoImpl database;
    public final String value;
    public final LocalDate date;

    public UpdateStringForDateCallable(DayMealPlanDaoImpl dao, String value2, LocalDate date) {
        this.database = dao;
        this.value = value2;
        this.date = date;
    }

    @Override
    public Unit call() {
        SharedSQLiteStatement statement = this.database.setBreakfastRecipeStatement;
        SupportSQLiteStatement acquiredStatement = statement.acquire();

        String localName = this.value;
        if (localName == null) {
            acquiredStatement.bindNull(1);
        } else {
            acquiredStatement.bindString(1, localName);
        }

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
            SharedSQLiteStatement sharedStatement = this.database.setBreakfastRecipeStatement;
            // Releasing after endTransaction frees the shared statement for the next acquire, even
            // when the update threw.
            sharedStatement.release(acquiredStatement);
        }
    }
}
