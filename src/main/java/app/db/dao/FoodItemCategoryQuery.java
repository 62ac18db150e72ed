/*
 * Maps each row of a food item to category link query into FoodItemFoodCategoriesCrossRef objects.
 * FoodItemDaoImpl.getFoodItemCategories binds the food item id and passes the statement here. The
 * raw Callable returns the list as Object, and the statement is released after one run.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.workout.entity.FoodItemFoodCategoriesCrossRef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FoodItemCategoryQuery implements Callable {
  public final RoomSQLiteQuery statement;

  public final FoodItemDaoImpl dao;

  public FoodItemCategoryQuery(FoodItemDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Object call() {
    Cursor _cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
    try {
      // Both link columns are resolved by name up front; a query missing either throws before any
      // row is read.
      int _cursorIndexOfFoodItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "foodItemId");
      int _cursorIndexOfFoodCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "foodCategoryId");
      // An item with no category links yields an empty list, not null.
      List<FoodItemFoodCategoriesCrossRef> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        FoodItemFoodCategoriesCrossRef _item;
        String _tmpFoodItemId;
        _tmpFoodItemId = _cursor.getString(_cursorIndexOfFoodItemId);
        String _tmpFoodCategoryId;
        _tmpFoodCategoryId = _cursor.getString(_cursorIndexOfFoodCategoryId);
        _item = new FoodItemFoodCategoriesCrossRef(_tmpFoodItemId, _tmpFoodCategoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
       // The statement is released after the cursor closes, so this callable runs at most once.
       this.statement.release();
    }
  }
}
