package app.db.dao;

import app.workout.entity.ExerciseMuscleCrossRef;

import java.util.concurrent.Callable;

/**
 * Writes the given cross references through the insertion adapter inside one transaction, so
 * either every row is written or none is.
 */
public class DeleteWorkoutExercisesCallable implements Callable {
    public final ExerciseDaoImpl dao;
    public final ExerciseMuscleCrossRef[] exercises;

    public DeleteWorkoutExercisesCallable(ExerciseDaoImpl exerciseDaoImpl, ExerciseMuscleCrossRef[] exerciseMuscleCrossRefArr) {
        this.dao = exerciseDaoImpl;
        this.exercises = exerciseMuscleCrossRefArr;
    }

    @Override
    public Object call() {
        // Begin, mark successful, then end in finally; an exception skips the success mark, so
        // ending rolls back.
        this.dao.__db.c();
        try {
            this.dao.__insertionAdapterOfExerciseMuscleCrossRef.f(this.exercises);
            this.dao.__db.o();
            return i0.n.a;
        } finally {
            this.dao.__db.g();
        }
    }
}
