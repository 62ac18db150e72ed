/*
 * Inserts an array of exercise-muscle cross references in one transaction, through the insertion
 * adapter and database of the given ExerciseDaoImpl, and returns Unit.
 */
package app.db.dao;

import app.workout.entity.ExerciseMuscleCrossRef;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class DeleteWorkoutExercisesCallable implements Callable {
    public final ExerciseDaoImpl dao;
    public final ExerciseMuscleCrossRef[] exercises;

    public DeleteWorkoutExercisesCallable(ExerciseDaoImpl exerciseDaoImpl, ExerciseMuscleCrossRef[] exerciseMuscleCrossRefArr) {
        this.dao = exerciseDaoImpl;
        this.exercises = exerciseMuscleCrossRefArr;
    }

    @Override
    public Object call() {
        this.dao.database.beginTransaction();
        try {
            // If the insert throws, the transaction ends without being marked successful, so none
            // of the rows are kept.
            this.dao.exerciseMuscleJoinInsertionAdapter.insert(this.exercises);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
