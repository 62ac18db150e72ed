/*
 * Inserts an array of ExerciseBodyPartCrossRef through the given ExerciseDaoImpl's
 * exerciseBodyPartJoinInsertionAdapter inside one transaction on its database. Either all rows
 * commit together or none do, and call returns Unit.INSTANCE.
 */
package app.db.dao;

import app.workout.entity.ExerciseBodyPartCrossRef;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class DeleteIngredientCallable implements Callable {
    public final ExerciseDaoImpl dao;
    public final ExerciseBodyPartCrossRef[] crossRefs;

    public DeleteIngredientCallable(ExerciseDaoImpl dao, ExerciseBodyPartCrossRef[] crossRefs) {
        this.dao = dao;
        this.crossRefs = crossRefs;
    }

    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            dao.exerciseBodyPartJoinInsertionAdapter.insert(crossRefs);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
