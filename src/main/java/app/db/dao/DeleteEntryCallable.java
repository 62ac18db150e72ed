/*
 * Deletes one CompletedWorkoutInfoEntity through the DAO's deletion adapter inside a transaction
 * on the DAO's database, and returns Unit once the delete commits.
 */
package app.db.dao;

import app.workout.entity.CompletedWorkoutInfoEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class DeleteEntryCallable implements Callable<Unit> {
  /**
   * Supplies both the database whose transaction wraps the delete and the adapter that runs it.
   */
  public final CompletedWorkoutDaoImpl dao;

  public final CompletedWorkoutInfoEntity entry;

  public DeleteEntryCallable(CompletedWorkoutDaoImpl dao, CompletedWorkoutInfoEntity entry) {
    this.dao = dao;
    this.entry = entry;
  }

  @Override
  public Unit call() {
    // The delete is kept only when setTransactionSuccessful() is reached before endTransaction()
    // runs.
    dao.database.beginTransaction();
    try {
      dao.deletionAdapter.handle(entry);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
