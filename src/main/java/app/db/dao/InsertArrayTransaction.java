/*
 * Inserts an array of RecipeIngredientEntity rows in one transaction through RecipeDaoImpl's
 * ingredient insertion adapter, committing the batch together.
 */
package app.db.dao;

import kotlin.Unit;

import app.workout.entity.RecipeIngredientEntity;

import java.util.concurrent.Callable;

public class InsertArrayTransaction implements Callable<Unit> {
  public final RecipeIngredientEntity[] ingredients;

  public final RecipeDaoImpl dao;

  public InsertArrayTransaction(RecipeDaoImpl dao, RecipeIngredientEntity[] args) {
    this.dao = dao;
    this.ingredients = args;
  }

  @Override
  public Unit call() {
     this.dao.__db.beginTransaction();
    try {
       this.dao.__insertionAdapterOfRecipeIngredientEntity.insert( this.ingredients);
       this.dao.__db.setTransactionSuccessful();
       return Unit.INSTANCE;
    } finally {
       // If insert throws, setTransactionSuccessful was skipped, so ending the transaction rolls
       // back every ingredient written in this call.
       this.dao.__db.endTransaction();
    }
  }
}
