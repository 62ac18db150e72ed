package app.db.dao;

import app.workout.entity.GoalEntity;
import java.util.concurrent.Callable;

// Inserts the entities in one transaction
public class GoalInsertCallable implements Callable<Object> {
    public final GoalDaoImpl dao;
    public final GoalEntity[] goals;

    // Constructor
    public GoalInsertCallable(GoalDaoImpl dao, GoalEntity[] goals) {
        this.dao = dao;
        this.goals = goals;
    }

    @Override
    public Object call() {
        // The transaction is begun before the try block.
        dao.database.c();
        try {
            dao.goalInsertionAdapter.f(goals);
            // If the insert throws, this is skipped and the goals are not committed.
            dao.database.o();
            return i0.n.a;
        } finally {
            dao.database.g();
        }
    }
}
