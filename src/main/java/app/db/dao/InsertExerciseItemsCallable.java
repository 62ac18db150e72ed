/*
 * Passes an array of WorkoutFavoritesEntity rows to the owning WorkoutDaoImpl's
 * favoriteDeleteAdapter.handleMultiple inside one transaction. An exception on any row skips
 * setTransactionSuccessful, and the whole batch rolls back.
 */
package app.db.dao;

import app.workout.entity.WorkoutFavoritesEntity;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class InsertExerciseItemsCallable implements Callable<Unit> {

    public final WorkoutFavoritesEntity[] rows;

    public final WorkoutDaoImpl owner;

    public InsertExerciseItemsCallable(WorkoutDaoImpl owner, WorkoutFavoritesEntity[] rows) {
        this.owner = owner;
        this.rows = rows;
    }

    @Override
    public final Unit call() {
        owner.database.beginTransaction();
        try {
            owner.favoriteDeleteAdapter.handleMultiple(rows);
            owner.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            owner.database.endTransaction();
        }
    }
}
