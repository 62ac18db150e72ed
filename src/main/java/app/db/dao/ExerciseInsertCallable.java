/*
 * Inserts an array of FoodItemFoodCategoriesCrossRef rows through the matching insertion adapter
 * field of FoodItemDaoImpl, inside one transaction on that DAO's __db. If any row throws,
 * setTransactionSuccessful is skipped and the batch is rolled back.
 */
package app.db.dao;

import app.workout.entity.FoodItemFoodCategoriesCrossRef;
import java.util.concurrent.Callable;
import kotlin.Unit;

// Inserts the entities in one transaction
public class ExerciseInsertCallable implements Callable<Object> {
    public final FoodItemDaoImpl dao;
    public final FoodItemFoodCategoriesCrossRef[] exercises;

    // Constructor
    public ExerciseInsertCallable(FoodItemDaoImpl dao, FoodItemFoodCategoriesCrossRef[] exercises) {
        this.dao = dao;
        this.exercises = exercises;
    }

    /**
     * Declared to return Object, but each successful run returns Unit.INSTANCE, so callers can
     * treat the result as Unit.
     */
    @Override
    public Object call() {
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfFoodItemFoodCategoriesCrossRef.insert(exercises);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
