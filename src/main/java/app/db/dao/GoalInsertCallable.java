/*
 * Inserts a batch of goals through GoalDaoImpl's REPLACE insert adapter in one transaction,
 * committing all of them or, if any insert throws, none.
 */
package app.db.dao;

import app.workout.entity.GoalEntity;
import java.util.concurrent.Callable;
import kotlin.Unit;

// Inserts the entities in one transaction
public class GoalInsertCallable implements Callable<Unit> {
    public final GoalDaoImpl dao;
    public final GoalEntity[] goals;

    // Constructor
    public GoalInsertCallable(GoalDaoImpl dao, GoalEntity[] goals) {
        this.dao = dao;
        this.goals = goals;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            // GoalDaoImpl.insert also comes through here, passing a one-element array.
            dao.goalInsertionAdapter.insert(goals);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
