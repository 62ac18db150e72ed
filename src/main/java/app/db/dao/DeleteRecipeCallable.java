/*
 * Inserts an array of ExerciseEntity through the DAO's exerciseInsertionAdapter in a single
 * transaction. The rows commit only when the whole insert returns without an exception, and call
 * returns Unit.INSTANCE.
 */
package app.db.dao;

import app.workout.entity.ExerciseEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class DeleteRecipeCallable implements Callable {
    public final ExerciseDaoImpl dao;
    public final ExerciseEntity[] entities;

    public DeleteRecipeCallable(ExerciseDaoImpl dao, ExerciseEntity[] entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            dao.exerciseInsertionAdapter.insert(entities);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
