/*
 * Inserts an array of SoundEntity rows through SoundDaoImpl's insertionAdapter inside a single
 * transaction on that DAO's database. If any row throws, the transaction is never marked
 * successful and endTransaction undoes the whole batch.
 */
package app.db.dao;

import app.workout.entity.SoundEntity;

import kotlin.Unit;

import java.util.concurrent.Callable;

public class InsertExercisesCallable implements Callable {
    public final SoundDaoImpl dao;
    public final SoundEntity[] exercises;

    public InsertExercisesCallable(SoundDaoImpl soundDao, SoundEntity[] exercisesArray) {
        this.dao = soundDao;
        this.exercises = exercisesArray;
    }

    @Override
    public Object call() {
        SoundDaoImpl soundDao = this.dao;
        soundDao.database.beginTransaction();
        try {
            soundDao.insertionAdapter.insert(this.exercises);
            soundDao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            soundDao.database.endTransaction();
        }
    }
}
