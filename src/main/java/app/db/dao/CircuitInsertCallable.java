/*
 * Writes a batch of circuits through CircuitDaoImpl's REPLACE insert adapter inside one
 * transaction, so either every circuit is stored or, if one insert throws, none are.
 */
package app.db.dao;

import app.workout.entity.CircuitEntity;
import java.util.concurrent.Callable;
import kotlin.Unit;

// Inserts the entities in one transaction
public class CircuitInsertCallable implements Callable<Unit> {
    public final CircuitDaoImpl dao;
    public final CircuitEntity[] circuits;

    // Constructor
    public CircuitInsertCallable(CircuitDaoImpl dao, CircuitEntity[] circuits) {
        this.dao = dao;
        this.circuits = circuits;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            // An empty array commits an empty transaction and changes nothing.
            dao.circuitInsertionAdapter.insert(circuits);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
