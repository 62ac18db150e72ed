/*
 * Writes an array of plan past-workout entities through the DAO's insertion adapter in one
 * transaction. Because that adapter's SQL is INSERT OR REPLACE, an entity whose id already exists
 * overwrites the stored row instead of failing. If any row throws, the transaction ends without
 * the success mark and none of the batch is kept.
 */
package app.db.dao;

import app.workout.entity.PlanScheduledPastWorkoutEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class PastWorkoutInsertTransaction implements Callable<Unit> {
    public final PlanScheduledPastWorkoutEntity[] entities;
    public final PlanScheduledPastWorkoutDaoImpl dao;

    public PastWorkoutInsertTransaction(PlanScheduledPastWorkoutDaoImpl planScheduledPastWorkoutDao, PlanScheduledPastWorkoutEntity[] planScheduledPastWorkoutEntityArr) {
        this.dao = planScheduledPastWorkoutDao;
        this.entities = planScheduledPastWorkoutEntityArr;
    }

    @Override
    public Unit call() throws Exception {
        this.dao.database.beginTransaction();
        try {
            this.dao.insertionAdapter.insert(this.entities);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
