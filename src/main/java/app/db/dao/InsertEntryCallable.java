package app.db.dao;

import app.workout.entity.CompletedWorkoutInfoEntity;

import java.util.concurrent.Callable;

/**
 * Inserts one completed workout entry in a write transaction, then returns the unit value.
 */
public class InsertEntryCallable implements Callable {
  public final CompletedWorkoutDaoImpl dao;

  public final CompletedWorkoutInfoEntity entity;

  public InsertEntryCallable(CompletedWorkoutDaoImpl dao, CompletedWorkoutInfoEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Object call() {
    // Starts the transaction. If the insert throws, o() is skipped and g() ends the transaction
    // without keeping the write.
    dao.__db.c();
    try {
      dao.__insertionAdapterOfCompletedWorkoutInfoEntity.e(entity);
      dao.__db.o();
      return i0.n.a;
    } finally {
      dao.__db.g();
    }
  }
}
