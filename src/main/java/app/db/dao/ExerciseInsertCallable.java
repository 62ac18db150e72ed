package app.db.dao;

import app.workout.entity.FoodItemFoodCategoriesCrossRef;
import java.util.concurrent.Callable;

// Inserts the entities in one transaction
public class ExerciseInsertCallable implements Callable<Object> {
    public final FoodItemDaoImpl dao;
    public final FoodItemFoodCategoriesCrossRef[] exercises;

    // Constructor
    public ExerciseInsertCallable(FoodItemDaoImpl dao, FoodItemFoodCategoriesCrossRef[] exercises) {
        this.dao = dao;
        this.exercises = exercises;
    }

    @Override
    public Object call() {
        // The transaction begins before the try, so the finally block only ends a transaction that
        // was begun.
        dao.database.c();
        try {
            dao.insertionAdapter.f(exercises);
            // Without this success mark, ending the transaction discards the inserts.
            dao.database.o();
            return i0.n.a;
        } finally {
            dao.database.g();
        }
    }
}
