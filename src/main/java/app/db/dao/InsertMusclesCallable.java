/*
 * Inserts an array of MuscleEntity through MuscleDaoImpl's replace-style insertAdapter in a single
 * transaction and returns Unit.INSTANCE; insertMuscles is what runs it.
 */
package app.db.dao;

import app.workout.entity.MuscleEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class InsertMusclesCallable implements Callable {
    public final MuscleDaoImpl dao;
    public final MuscleEntity[] muscles;

    public InsertMusclesCallable(MuscleDaoImpl dao, MuscleEntity[] muscles) {
        this.dao = dao;
        this.muscles = muscles;
    }

    @Override
    public Object call() {
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insert(muscles);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
