package app.db.dao;

import j$.time.LocalDate;

import java.util.concurrent.Callable;

/**
 * Runs the DAO's shared set-dinner-recipe statement for one recipe id and date inside its own
 * transaction.
 */
public class CompletionDateUpdate implements Callable<i0.n> {
    public final LocalDate date;
    public final String recipeId;
    public final DayMealPlanDaoImpl dao;

    public CompletionDateUpdate(DayMealPlanDaoImpl dayMealPlanDaoImpl, String recipeId, LocalDate date) {
        this.dao = dayMealPlanDaoImpl;
        this.recipeId = recipeId;
        this.date = date;
    }

    @Override
    public i0.n call() throws Exception {
        // The statement is shared by the DAO and must be handed back on both the success and
        // failure paths.
        e0.y.a.f statement = this.dao.setDinnerRecipeStatement.a();
        String str = this.recipeId;
        // Null arguments are bound as SQL NULL.
        if (str == null) {
            statement.h0(1);
        } else {
            statement.n(1, str);
        }
        Long timestamp = this.dao.converter.toTimestamp(this.date);
        if (timestamp == null) {
            statement.h0(2);
        } else {
            statement.K(2, timestamp);
        }
        this.dao.database.c();
        try {
            statement.q();
            // Marks the transaction successful; without this, g() would roll back the update.
            this.dao.database.o();
        } catch (Throwable e) {
            // On failure the transaction ends without success, so the update is rolled back, and
            // the statement is returned before rethrowing.
            this.dao.database.g();
            this.dao.setDinnerRecipeStatement.c(statement);
            throw e;
        }
        this.dao.database.g();
        // Marks the shared statement as free again.
        e0.w.s sharedStatement = this.dao.setDinnerRecipeStatement;
        if (statement == sharedStatement.c) {
            sharedStatement.a_4.set(false);
        }
        return i0.n.a;
    }
}
