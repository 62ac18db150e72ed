package app.db.dao;

import app.workout.entity.CompletedWorkoutInfoEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

/**
 * Inserts one completed workout entry in a write transaction, then returns the unit value.
 */
public class InsertEntryCallable implements Callable<Unit> {
  public final CompletedWorkoutDaoImpl dao;

  public final CompletedWorkoutInfoEntity entity;

  public InsertEntryCallable(CompletedWorkoutDaoImpl dao, CompletedWorkoutInfoEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() {
    // Starts the transaction. If the insert throws, setTransactionSuccessful() is skipped and
    // endTransaction() ends the transaction without keeping the write.
    dao.database.beginTransaction();
    try {
      dao.insertionAdapter.insert(entity);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
