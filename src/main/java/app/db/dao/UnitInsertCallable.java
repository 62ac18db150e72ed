package app.db.dao;

import app.workout.entity.UnitEntity;
import java.util.concurrent.Callable;

// Inserts the entities in one transaction
public class UnitInsertCallable implements Callable<Object> {
    public final UnitDaoImpl dao;
    public final UnitEntity[] units;

    // Constructor
    public UnitInsertCallable(UnitDaoImpl dao, UnitEntity[] units) {
        this.dao = dao;
        this.units = units;
    }

    @Override
    public Object call() {
        // The transaction is begun before the try block.
        dao.database.c();
        try {
            dao.unitInsertionAdapter.f(units);
            // If the insert throws, this is skipped and the units are not committed.
            dao.database.o();
            return i0.n.a;
        } finally {
            dao.database.g();
        }
    }
}
