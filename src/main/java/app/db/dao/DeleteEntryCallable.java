package app.db.dao;

import app.workout.entity.CompletedWorkoutInfoEntity;

import java.util.concurrent.Callable;

/**
 * Deletes the given completed workout entry in a write transaction, then returns the unit value.
 */
public class DeleteEntryCallable implements Callable {
  public final CompletedWorkoutDaoImpl dao;

  public final CompletedWorkoutInfoEntity entry;

  public DeleteEntryCallable(CompletedWorkoutDaoImpl dao, CompletedWorkoutInfoEntity entry) {
    this.dao = dao;
    this.entry = entry;
  }

  @Override
  public Object call() {
    // The delete is kept only when o() is reached before g() runs.
    dao.__db.c();
    try {
      dao.deletionAdapter.e(entry);
      dao.__db.o();
      return i0.n.a;
    } finally {
      dao.__db.g();
    }
  }
}
