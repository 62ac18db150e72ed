/*
 * Inserts a batch of diets through DietDaoImpl's REPLACE insert adapter in one transaction, so a
 * failure on any diet rolls back the whole batch.
 */
package app.db.dao;

import kotlin.Unit;

import app.workout.entity.DietEntity;
import java.util.concurrent.Callable;

// Inserts the entities in one transaction
public class DietInsertCallable implements Callable<Unit> {
    public final DietDaoImpl dao;
    public final DietEntity[] diets;

    // Constructor
    public DietInsertCallable(DietDaoImpl dao, DietEntity[] diets) {
        this.dao = dao;
        this.diets = diets;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            // An empty array commits an empty transaction with no rows changed.
            dao.dietInsertionAdapter.insert(diets);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
