/*
 * Stores a string against a date through the DAO's setSnackRecipeStatement. Binding happens before
 * the transaction begins, and the update is the only work inside it. A thrown update skips
 * setTransactionSuccessful, so endTransaction rolls it back, and the finally block then releases
 * the statement to the DAO.
 */
package app.db.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.time.LocalDate;

import java.util.concurrent.Callable;

public class UpdateStringForDateCallable3 implements Callable<Unit> {
    public final DayMealPlanDaoImpl database;
    public final String value;
    public final LocalDate date;

    public UpdateStringForDateCallable3(DayMealPlanDaoImpl dayMealPlanDaoImpl, String localStr, LocalDate localDate) {
        this.database = dayMealPlanDaoImpl;
        this.value = localStr;
        this.date = localDate;
    }

    @Override
    public Unit call() {
        SharedSQLiteStatement statement = this.database.setSnackRecipeStatement;
        SupportSQLiteStatement acquiredStatement = statement.acquire();

        // A null value is bound as SQL NULL; any other string is bound as text.
        String localName = this.value;
        if (localName == null) {
            acquiredStatement.bindNull(1);
        } else {
            acquiredStatement.bindString(1, localName);
        }

        // Slot 2 holds the Long from the DAO's converter, or SQL NULL when it returns null.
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
            SharedSQLiteStatement sharedStatement = this.database.setSnackRecipeStatement;
            sharedStatement.release(acquiredStatement);
        }
    }
}
