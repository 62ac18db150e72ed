/*
 * Backs FoodCategoryDaoImpl.insertFoodCategories: the whole categories array goes through the
 * DAO's replace-style insertionAdapter inside one transaction. That transaction is marked
 * successful only once every row is written, so a failure rolls back the batch; the typed Unit
 * result matches the coroutine call.
 */
package app.db.dao;

import app.workout.entity.FoodCategoryEntity;

import kotlin.Unit;

import java.util.concurrent.Callable;

public class InsertFoodCategoriesCallable implements Callable<Unit> {
    public final FoodCategoryDaoImpl dao;
    public final FoodCategoryEntity[] categories;

    public InsertFoodCategoriesCallable(FoodCategoryDaoImpl foodCategoryDao, FoodCategoryEntity[] foodCategoryEntityArr) {
        this.dao = foodCategoryDao;
        this.categories = foodCategoryEntityArr;
    }

    @Override
    public Unit call() {
        FoodCategoryDaoImpl foodCategoryDao = this.dao;
        foodCategoryDao.database.beginTransaction();
        try {
            foodCategoryDao.insertionAdapter.insert(this.categories);
            foodCategoryDao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            foodCategoryDao.database.endTransaction();
        }
    }
}
