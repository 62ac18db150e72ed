package app.db.dao;

import app.workout.entity.IngredientEntity;

import java.util.concurrent.Callable;

/**
 * Inserts an array of ingredients in one transaction, so either all of them are kept or none of
 * them are.
 */
public class InsertArrayCallable implements Callable {
  public final IngredientDaoImpl dao;

  public final IngredientEntity[] entities;

  public InsertArrayCallable(IngredientDaoImpl dao, IngredientEntity[] entities) {
    this.dao = dao;
    this.entities = entities;
  }

  @Override
  public Object call() {
    dao.__db.c();
    try {
      // The whole array is passed to the adapter in a single call inside the open transaction.
      dao.__insertionAdapterOfIngredientEntity.f(entities);
      dao.__db.o();
      return i0.n.a;
    } finally {
      dao.__db.g();
    }
  }
}
