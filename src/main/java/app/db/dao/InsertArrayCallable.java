/*
 * Inserts an array of IngredientEntity through the DAO's insertion adapter inside one transaction,
 * and returns Unit once the insert commits.
 */
package app.db.dao;

import app.workout.entity.IngredientEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class InsertArrayCallable implements Callable<Unit> {
  public final IngredientDaoImpl dao;

  public final IngredientEntity[] entities;

  public InsertArrayCallable(IngredientDaoImpl dao, IngredientEntity[] entities) {
    this.dao = dao;
    this.entities = entities;
  }

  @Override
  public Unit call() {
    dao.database.beginTransaction();
    try {
      // A throw on any element skips setTransactionSuccessful(), so none of the array is kept; an
      // empty array commits nothing.
      dao.ingredientInsertionAdapter.insert(entities);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
