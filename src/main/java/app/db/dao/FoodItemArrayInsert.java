/*
 * Inserts an array of FoodItemEntity rows in one transaction through FoodItemDaoImpl's item
 * insertion adapter; FoodItemDaoImpl.insertFoodItems uses it.
 */
package app.db.dao;

import app.workout.entity.FoodItemEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class FoodItemArrayInsert implements Callable<Unit> {
  public final FoodItemEntity[] foodItems;

  public final FoodItemDaoImpl dao;

  public FoodItemArrayInsert(FoodItemDaoImpl dao, FoodItemEntity[] args) {
    this.dao = dao;
    this.foodItems = args;
  }

  @Override
  public Unit call() {
     this.dao.__db.beginTransaction();
    try {
       this.dao.__insertionAdapterOfFoodItemEntity.insert( this.foodItems);
       this.dao.__db.setTransactionSuccessful();
       return Unit.INSTANCE;
    } finally {
       // A failure midway through the array leaves the transaction unmarked, so ending it discards
       // the rows already written.
       this.dao.__db.endTransaction();
    }
  }
}
