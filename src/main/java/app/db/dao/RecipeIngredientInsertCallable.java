package app.db.dao;

import app.workout.entity.RecipeHiddenFoodCategoriesCrossRef;
import java.util.concurrent.Callable;

// Inserts the entities in one transaction
public class RecipeIngredientInsertCallable implements Callable<Object> {
    public final RecipeDaoImpl dao;
    public final RecipeHiddenFoodCategoriesCrossRef[] ingredients;

    // Constructor
    public RecipeIngredientInsertCallable(RecipeDaoImpl dao,
                                          RecipeHiddenFoodCategoriesCrossRef[] ingredients) {
        this.dao = dao;
        this.ingredients = ingredients;
    }

    @Override
    public Object call() {
        // The transaction is begun first; the finally block below always ends it.
        dao.database.c();
        try {
            dao.hiddenCategoryInsertionAdapter.f(ingredients);
            // The ingredient rows are committed only if this success mark is reached before the
            // transaction ends.
            dao.database.o();
            return i0.n.a;
        } finally {
            dao.database.g();
        }
    }
}
