/*
 * Runs one batch insert of RecipeEntity rows through the DAO's insertion adapter inside a single
 * transaction, and returns Kotlin's Unit.
 */
package app.db.dao;

import app.workout.entity.RecipeEntity;

import kotlin.Unit;

import java.util.concurrent.Callable;

public class ArrayInsertCallable implements Callable<Unit> {
    public final RecipeDaoImpl dao;
    public final RecipeEntity[] items;

    /**
     * @param items array
     */
    public ArrayInsertCallable(RecipeDaoImpl dao, RecipeEntity[] items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public Unit call() {
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfRecipeEntity.insert(items);
            // This line is reached only if every row was inserted; if not, endTransaction rolls
            // the whole batch back.
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
