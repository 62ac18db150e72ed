package app.db.dao;

import app.workout.entity.RecipeIngredientEntity;

import java.util.concurrent.Callable;

/**
 * Inserts all recipe ingredients inside one transaction.
 */
public class InsertArrayTransaction implements Callable {
  public final RecipeIngredientEntity[] ingredients;

  public final RecipeDaoImpl dao;

  public InsertArrayTransaction(RecipeDaoImpl dao, RecipeIngredientEntity[] args) {
    this.dao = dao;
    this.ingredients = args;
  }

  @Override
  public Object call() {
     this.dao.__db.c();
    try {
       this.dao.__insertionAdapterOfRecipeIngredientEntity_1.f( this.ingredients);
       this.dao.__db.o();
       return i0.n.a;
    } finally {
       // Ending without the success mark rolls back the whole batch.
       this.dao.__db.g();
    }
  }
}
