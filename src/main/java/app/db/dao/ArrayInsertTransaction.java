package app.db.dao;

import app.workout.entity.RecipeMealsCrossRef;

import java.util.concurrent.Callable;

/**
 * Inserts the recipe and meal cross-refs atomically.
 */
public class ArrayInsertTransaction implements Callable {
  public final RecipeMealsCrossRef[] crossRefs;

  public final RecipeDaoImpl dao;

  public ArrayInsertTransaction(RecipeDaoImpl dao, RecipeMealsCrossRef[] args) {
    this.dao = dao;
    this.crossRefs = args;
  }

  @Override
  public Object call() {
     this.dao.__db.c();
    try {
       this.dao.__insertionAdapterOfRecipeMealsCrossRef_1.f( this.crossRefs);
       this.dao.__db.o();
       return i0.n.a;
    } finally {
       // Always ends the transaction. A failure partway leaves no rows committed.
       this.dao.__db.g();
    }
  }
}
