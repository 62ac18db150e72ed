/*
 * Inserts a batch of units through UnitDaoImpl's REPLACE insert adapter in a single transaction,
 * so if any insert throws, none of the units in the batch are kept.
 */
package app.db.dao;

import app.workout.entity.UnitEntity;
import java.util.concurrent.Callable;
import kotlin.Unit;

// Inserts the entities in one transaction
public class UnitInsertCallable implements Callable<Unit> {
    public final UnitDaoImpl dao;
    public final UnitEntity[] units;

    // Constructor
    public UnitInsertCallable(UnitDaoImpl dao, UnitEntity[] units) {
        this.dao = dao;
        this.units = units;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            // An empty array commits an empty transaction with no rows changed.
            dao.unitInsertionAdapter.insert(units);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
