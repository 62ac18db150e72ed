/*
 * Inserts an array of workout entities through the workout DAO's insertion adapter inside one
 * transaction, so the whole batch is kept or, if any insert throws, the transaction ends without
 * the success mark and nothing is kept.
 */
package app.db.dao;

import app.workout.entity.WorkoutEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class ExerciseInsertTransaction implements Callable<Unit> {
    public final WorkoutEntity[] entities;
    public final WorkoutDaoImpl dao;

    public ExerciseInsertTransaction(WorkoutDaoImpl workoutDaoImpl, WorkoutEntity[] workoutEntityArr) {
        this.dao = workoutDaoImpl;
        this.entities = workoutEntityArr;
    }

    @Override
    public Unit call() throws Exception {
        this.dao.database.beginTransaction();
        try {
            this.dao.workoutInsertAdapter.insert(this.entities);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Runs on both paths; without setTransactionSuccessful having run, ending the
            // transaction rolls the inserts back.
            this.dao.database.endTransaction();
        }
    }
}
