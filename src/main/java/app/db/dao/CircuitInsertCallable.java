package app.db.dao;

import app.workout.entity.CircuitEntity;
import java.util.concurrent.Callable;

// Inserts the entities in one transaction
public class CircuitInsertCallable implements Callable<Object> {
    public final CircuitDaoImpl dao;
    public final CircuitEntity[] circuits;

    // Constructor
    public CircuitInsertCallable(CircuitDaoImpl dao, CircuitEntity[] circuits) {
        this.dao = dao;
        this.circuits = circuits;
    }

    @Override
    public Object call() {
        // The transaction is begun outside the try so that the finally block never ends one that
        // was never begun.
        dao.database.c();
        try {
            dao.circuitInsertionAdapter.f(circuits);
            // If the insert throws, this line is skipped and nothing is committed.
            dao.database.o();
            return i0.n.a;
        } finally {
            dao.database.g();
        }
    }
}
