package app.db.dao;

import app.workout.entity.DietEntity;
import java.util.concurrent.Callable;

// Inserts the entities in one transaction
public class DietInsertCallable implements Callable<Object> {
    public final DietDaoImpl dao;
    public final DietEntity[] diets;

    // Constructor
    public DietInsertCallable(DietDaoImpl dao, DietEntity[] diets) {
        this.dao = dao;
        this.diets = diets;
    }

    @Override
    public Object call() {
        // The transaction is begun before the try block.
        dao.database.c();
        try {
            dao.dietInsertionAdapter.f(diets);
            // If the insert throws, the transaction ends without a commit.
            dao.database.o();
            return i0.n.a;
        } finally {
            dao.database.g();
        }
    }
}
