package app.db.dao;

import app.workout.entity.WorkoutEntity;

import java.util.concurrent.Callable;

/**
 * Inserts all given workouts as one transaction, so either all of them are written or none.
 */
public class ExerciseInsertTransaction implements Callable<i0.n> {
    public final WorkoutEntity[] entities;
    public final WorkoutDaoImpl dao;

    public ExerciseInsertTransaction(WorkoutDaoImpl workoutDaoImpl, WorkoutEntity[] workoutEntityArr) {
        this.dao = workoutDaoImpl;
        this.entities = workoutEntityArr;
    }

    @Override
    public i0.n call() throws Exception {
        this.dao.database.c();
        try {
            this.dao.workoutInsertAdapter.f(this.entities);
            // Only calls that reach this line commit; any exception leaves the transaction to roll
            // back in finally.
            this.dao.database.o();
            return i0.n.a;
        } finally {
            this.dao.database.g();
        }
    }
}
