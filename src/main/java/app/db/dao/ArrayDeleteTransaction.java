/*
 * Inserts an array of RecipeAlternativeRecipesCrossRef rows through RecipeDaoImpl's cross-ref
 * insertion adapter inside one database transaction, so the whole batch is committed together or
 * not at all.
 */
package app.db.dao;

import kotlin.Unit;

import app.workout.entity.RecipeAlternativeRecipesCrossRef;

import java.util.concurrent.Callable;

public class ArrayDeleteTransaction implements Callable<Unit> {
  public final RecipeAlternativeRecipesCrossRef[] crossRefs;

  public final RecipeDaoImpl dao;

  public ArrayDeleteTransaction(RecipeDaoImpl dao, RecipeAlternativeRecipesCrossRef[] args) {
    this.dao = dao;
    this.crossRefs = args;
  }

  @Override
  public Unit call() {
     this.dao.__db.beginTransaction();
    try {
       this.dao.__insertionAdapterOfRecipeAlternativeRecipesCrossRef.insert( this.crossRefs);
       this.dao.__db.setTransactionSuccessful();
       return Unit.INSTANCE;
    } finally {
       // This runs even when insert throws, and because setTransactionSuccessful was then skipped,
       // ending the transaction rolls back every row of the batch.
       this.dao.__db.endTransaction();
    }
  }
}
