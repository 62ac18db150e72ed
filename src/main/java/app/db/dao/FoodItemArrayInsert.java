package app.db.dao;

import app.workout.entity.FoodItemEntity;

import java.util.concurrent.Callable;

/**
 * Inserts the whole food item batch inside one transaction.
 */
public class FoodItemArrayInsert implements Callable {
  public final FoodItemEntity[] foodItems;

  public final FoodItemDaoImpl dao;

  public FoodItemArrayInsert(FoodItemDaoImpl dao, FoodItemEntity[] args) {
    this.dao = dao;
    this.foodItems = args;
  }

  @Override
  public Object call() {
     this.dao.__db.c();
    try {
       this.dao.__insertionAdapterOfFoodItemEntity.f( this.foodItems);
       this.dao.__db.o();
       return i0.n.a;
    } finally {
       // Ends the transaction on every path. Nothing is committed unless every insert succeeded.
       this.dao.__db.g();
    }
  }
}
