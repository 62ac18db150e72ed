/*
 * Inserts an array of WorkoutFavoritesEntity through the WorkoutDaoImpl's favoriteInsertAdapter in
 * one transaction. If the insert throws, endTransaction rolls it back; otherwise call returns
 * Unit.INSTANCE.
 */
package app.db.dao;

import app.workout.entity.WorkoutFavoritesEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class DeleteStepCallable implements Callable {
    public final WorkoutDaoImpl dao;
    public final WorkoutFavoritesEntity[] recipes;

    public DeleteStepCallable(WorkoutDaoImpl dao, WorkoutFavoritesEntity[] recipes) {
        this.dao = dao;
        this.recipes = recipes;
    }

    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            dao.favoriteInsertAdapter.insert(recipes);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
