/*
 * Follows the same steps with setLunchRecipeStatement: it acquires the shared statement, binds the
 * string (null as SQL NULL) to slot 1 and the converted date to slot 2, then runs
 * executeUpdateDelete in a transaction on the DAO's database. The affected-row count returned by
 * executeUpdateDelete is dropped, so zero affected rows is not an error.
 */
package app.db.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.time.LocalDate;

import java.util.concurrent.Callable;

public class UpdateStringForDateCallable2 implements Callable<Unit> {
    public final DayMealPlanDaoImpl database;
    public final String value;
    public final LocalDate date;

    public UpdateStringForDateCallable2(DayMealPlanDaoImpl dayMealPlanDaoImpl, String localStr, LocalDate localDate) {
        this.database = dayMealPlanDaoImpl;
        this.value = localStr;
        this.date = localDate;
    }

    @Override
    public Unit call() {
        SharedSQLiteStatement statement = this.database.setLunchRecipeStatement;
        SupportSQLiteStatement acquiredStatement = statement.acquire();

        String localName = this.value;
        if (localName == null) {
            acquiredStatement.bindNull(1);
        } else {
            acquiredStatement.bindString(1, localName);
        }

        // A null from toEpochDay binds SQL NULL rather than a number.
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
            SharedSQLiteStatement sharedStatement = this.database.setLunchRecipeStatement;
            // This release pairs with the acquire above and runs after the transaction ends.
            sharedStatement.release(acquiredStatement);
        }
    }
}
