/*
 * Runs a RoomSQLiteQuery against a RecipeDaoImpl's database and maps every row into a
 * RecipeHiddenFoodCategoriesCrossRef built from its recipe id and hidden food category id. The
 * results are returned as a List in cursor order, and the cursor is closed and the query released
 * in a finally block.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.workout.entity.RecipeHiddenFoodCategoriesCrossRef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RecipeCategoryListCallable implements Callable {
  public final RecipeDaoImpl dao;

  public final RoomSQLiteQuery query;

  public RecipeCategoryListCallable(RecipeDaoImpl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Object call() {
    final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
    try {
      // getColumnIndexOrThrow throws if either column is missing from the result instead of giving
      // -1.
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfHiddenFoodCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenFoodCategoryId");
      // Sized to the row count, so no rows gives an empty list.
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
      // Both steps run on success and on an exception, so a failed mapping still closes the cursor
      // and releases the query.
      _cursor.close();
      query.release();
    }
  }
}
