package app.db.dao;

import app.workout.entity.PlanScheduledPastWorkoutEntity;

import java.util.concurrent.Callable;

/**
 * Writes one entity through the update adapter inside a single transaction, despite the class
 * name.
 */
public class DeleteTransaction implements Callable {
  public final PlanScheduledPastWorkoutEntity plan;

  public final PlanScheduledPastWorkoutDaoImpl dao;

  public DeleteTransaction(PlanScheduledPastWorkoutDaoImpl dao, PlanScheduledPastWorkoutEntity plan) {
    this.dao = dao;
    this.plan = plan;
  }

  @Override
  public Object call() {
     this.dao.__db.c();
    try {
       this.dao.__updateAdapterOfPlanScheduledPastWorkoutEntity.e( this.plan);
       this.dao.__db.o();
       // The end call runs on every path, so an exception skips the success mark and the write is
       // not committed.
       return i0.n.a;
    } finally {
       this.dao.__db.g();
    }
  }
}
