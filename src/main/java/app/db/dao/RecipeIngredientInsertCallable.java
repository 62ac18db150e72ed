/*
 * Inserts an array of RecipeHiddenFoodCategoriesCrossRef rows through the matching insertion
 * adapter field of RecipeDaoImpl, in one transaction on that DAO's __db. If any row throws,
 * setTransactionSuccessful is skipped and the finally block rolls the batch back.
 */
package app.db.dao;

import kotlin.Unit;

import app.workout.entity.RecipeHiddenFoodCategoriesCrossRef;
import java.util.concurrent.Callable;

// Inserts the entities in one transaction
public class RecipeIngredientInsertCallable implements Callable<Unit> {
    public final RecipeDaoImpl dao;
    public final RecipeHiddenFoodCategoriesCrossRef[] ingredients;

    // Constructor
    public RecipeIngredientInsertCallable(RecipeDaoImpl dao,
                                          RecipeHiddenFoodCategoriesCrossRef[] ingredients) {
        this.dao = dao;
        this.ingredients = ingredients;
    }

    @Override
    public Unit call() {
        dao.__db.beginTransaction();
        try {
            // An empty array commits an empty transaction with no rows changed.
            dao.__insertionAdapterOfRecipeHiddenFoodCategoriesCrossRef.insert(ingredients);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
