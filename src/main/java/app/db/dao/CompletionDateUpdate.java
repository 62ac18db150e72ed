/*
 * Runs one prepared write through the day-meal-plan DAO's shared statement, binding a recipe id to
 * the first placeholder and a date, converted to a Long, to the second, then executing it inside a
 * database transaction. The shared statement is acquired from the DAO, bound and executed, and
 * then released on both the success and the failure path, after the transaction has ended.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.LocalDate;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class CompletionDateUpdate implements Callable<Unit> {
    public final LocalDate date;
    public final String recipeId;
    public final DayMealPlanDaoImpl dao;

    public CompletionDateUpdate(DayMealPlanDaoImpl dayMealPlanDaoImpl, String recipeId, LocalDate date) {
        this.dao = dayMealPlanDaoImpl;
        this.recipeId = recipeId;
        this.date = date;
    }

    @Override
    public Unit call() throws Exception {
        // The statement belongs to the DAO and is shared, so it has to be released on every exit
        // path below.
        SupportSQLiteStatement statement = this.dao.setDinnerRecipeStatement.acquire();
        String str = this.recipeId;
        // A null recipe id is bound as SQL NULL instead of being passed to bindString.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // The date goes through the DAO's converter first; a null Long from the converter binds
        // NULL at the second placeholder.
        Long timestamp = this.dao.converter.toEpochDay(this.date);
        if (timestamp == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, timestamp);
        }
        this.dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Marks the transaction successful; without this, endTransaction() would roll back the
            // update.
            this.dao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            // On failure the transaction ends without the success mark, so the update is rolled
            // back; the statement is released and the original exception is rethrown unchanged.
            this.dao.database.endTransaction();
            this.dao.setDinnerRecipeStatement.release(statement);
            throw e;
        }
        this.dao.database.endTransaction();
        // Marks the shared statement as free again.
        this.dao.setDinnerRecipeStatement.release(statement);
        return Unit.INSTANCE;
    }
}
