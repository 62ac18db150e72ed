package app.db.dao;

import app.workout.entity.RecipeAlternativeRecipesCrossRef;

import java.util.concurrent.Callable;

/**
 * Despite its name, this runs the insertion adapter for alternative-recipe cross-refs inside one
 * transaction.
 */
public class ArrayDeleteTransaction implements Callable {
  public final RecipeAlternativeRecipesCrossRef[] crossRefs;

  public final RecipeDaoImpl dao;

  public ArrayDeleteTransaction(RecipeDaoImpl dao, RecipeAlternativeRecipesCrossRef[] args) {
    this.dao = dao;
    this.crossRefs = args;
  }

  @Override
  public Object call() {
     this.dao.__db.c();
    try {
       this.dao.__insertionAdapterOfRecipeAlternativeRecipesCrossRef_1.f( this.crossRefs);
       this.dao.__db.o();
       return i0.n.a;
    } finally {
       // An exception skips the success mark, so the batch rolls back.
       this.dao.__db.g();
    }
  }
}
