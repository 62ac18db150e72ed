package app.db.dao;

import app.workout.entity.WorkoutEntity;
import java.util.concurrent.Callable;
import kotlin.Unit;

// Inserts the entities in one transaction
public class WorkoutInsertCallable implements Callable<Unit> {
    /**
     * The dao must expose both its database and workoutInsertAdapter, which call uses directly.
     */
    public final WorkoutDaoImpl dao;
    public final WorkoutEntity[] workouts;

    // Constructor
    public WorkoutInsertCallable(WorkoutDaoImpl dao, WorkoutEntity[] workouts) {
        this.dao = dao;
        this.workouts = workouts;
    }

    @Override
    public Unit call() {
        // The transaction opens before the insert, so all workouts commit together or none do; an
        // empty array commits nothing.
        dao.database.beginTransaction();
        try {
            dao.workoutInsertAdapter.insert(workouts);
            // If the insert throws, this is skipped and none of the workouts is committed.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
