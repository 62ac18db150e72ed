/*
 * Inserts an array of RecipeMealsCrossRef rows through RecipeDaoImpl's insertion adapter inside
 * one database transaction, committing the batch as a unit.
 */
package app.db.dao;

import kotlin.Unit;

import app.workout.entity.RecipeMealsCrossRef;

import java.util.concurrent.Callable;

public class ArrayInsertTransaction implements Callable<Unit> {
  public final RecipeMealsCrossRef[] crossRefs;

  public final RecipeDaoImpl dao;

  public ArrayInsertTransaction(RecipeDaoImpl dao, RecipeMealsCrossRef[] args) {
    this.dao = dao;
    this.crossRefs = args;
  }

  @Override
  public Unit call() {
     this.dao.__db.beginTransaction();
    try {
       this.dao.__insertionAdapterOfRecipeMealsCrossRef.insert( this.crossRefs);
       this.dao.__db.setTransactionSuccessful();
       return Unit.INSTANCE;
    } finally {
       // If insert throws, setTransactionSuccessful never ran, so ending here rolls the partial
       // batch back before the exception leaves call.
       this.dao.__db.endTransaction();
    }
  }
}
