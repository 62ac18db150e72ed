package app.db.dao;

import app.workout.entity.StartedChallengeStateEntity;

import java.util.concurrent.Callable;

/**
 * Inserts one challenge-state entity inside one transaction. The success mark is set only after
 * the insert returns.
 */
public class InsertTransaction implements Callable {
  public final StartedChallengeStateEntity entity;

  public final StartedChallengeStateDaoImpl dao;

  public InsertTransaction(StartedChallengeStateDaoImpl dao, StartedChallengeStateEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Object call() {
     this.dao.__db.c();
    try {
       this.dao.__insertionAdapterOfStartedChallengeStateEntity.e( this.entity);
       this.dao.__db.o();
       return i0.n.a;
    } finally {
       // Ends the transaction on every path, so a failed insert leaves nothing committed.
       this.dao.__db.g();
    }
  }
}
