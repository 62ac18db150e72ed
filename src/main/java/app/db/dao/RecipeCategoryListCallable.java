package app.db.dao;

import android.database.Cursor;

import app.workout.entity.RecipeHiddenFoodCategoriesCrossRef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps each row of the query to a recipe and hidden category cross-reference pair. It returns an
 * empty list when there are no rows.
 */
public class RecipeCategoryListCallable implements Callable {
  public final RecipeDaoImpl dao;

  public final e0.w.q query;

  public RecipeCategoryListCallable(RecipeDaoImpl dao, e0.w.q query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Object call() {
    final Cursor _cursor = e0.w.x.b_2.b(dao.__db, query, false, null);
    try {
      final int _cursorIndexOfRecipeId = e0.s.u0.a.y(_cursor, "recipeId");
      final int _cursorIndexOfHiddenFoodCategoryId = e0.s.u0.a.y(_cursor, "hiddenFoodCategoryId");
      // The list is presized to the row count so it does not regrow.
      final List<RecipeHiddenFoodCategoriesCrossRef> _result = new ArrayList<RecipeHiddenFoodCategoriesCrossRef>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecipeHiddenFoodCategoriesCrossRef _item;
        final String _tmpRecipeId;
        _tmpRecipeId = _cursor.getString(_cursorIndexOfRecipeId);
        final String _tmpHiddenFoodCategoryId;
        _tmpHiddenFoodCategoryId = _cursor.getString(_cursorIndexOfHiddenFoodCategoryId);
        _item = new RecipeHiddenFoodCategoriesCrossRef(_tmpRecipeId,_tmpHiddenFoodCategoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the query once the cursor is closed, so the callable is single-use.
      query.k();
    }
  }
}
