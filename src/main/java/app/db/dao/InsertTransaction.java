/*
 * Inserts one StartedChallengeStateEntity in a database transaction using
 * StartedChallengeStateDaoImpl's insertionAdapter, and returns Unit once committed.
 */
package app.db.dao;

import app.workout.entity.StartedChallengeStateEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class InsertTransaction implements Callable<Unit> {
  public final StartedChallengeStateEntity entity;

  public final StartedChallengeStateDaoImpl dao;

  public InsertTransaction(StartedChallengeStateDaoImpl dao, StartedChallengeStateEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() {
     this.dao.database.beginTransaction();
    try {
       this.dao.insertionAdapter.insert( this.entity);
       this.dao.database.setTransactionSuccessful();
       return Unit.INSTANCE;
    } finally {
       // Runs on every path; when insert throws, the unmarked transaction is rolled back before
       // the exception propagates.
       this.dao.database.endTransaction();
    }
  }
}
