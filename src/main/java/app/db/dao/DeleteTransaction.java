/*
 * Runs one write for a PlanScheduledPastWorkoutEntity inside a database transaction, passing it to
 * the dao's updateAdapter through handle and returning Unit once committed.
 */
package app.db.dao;

import app.workout.entity.PlanScheduledPastWorkoutEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class DeleteTransaction implements Callable<Unit> {
  public final PlanScheduledPastWorkoutEntity plan;

  public final PlanScheduledPastWorkoutDaoImpl dao;

  public DeleteTransaction(PlanScheduledPastWorkoutDaoImpl dao, PlanScheduledPastWorkoutEntity plan) {
    this.dao = dao;
    this.plan = plan;
  }

  @Override
  public Unit call() {
     this.dao.database.beginTransaction();
    try {
       this.dao.updateAdapter.handle( this.plan);
       this.dao.database.setTransactionSuccessful();
       return Unit.INSTANCE;
    } finally {
       // If handle throws, the transaction was never marked successful, so ending it here rolls
       // the change back.
       this.dao.database.endTransaction();
    }
  }
}
