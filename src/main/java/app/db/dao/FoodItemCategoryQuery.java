package app.db.dao;

import android.database.Cursor;

import app.workout.entity.FoodItemFoodCategoriesCrossRef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps rows of the food item and food category join to cross-ref objects. Zero rows give an empty
 * list.
 */
public class FoodItemCategoryQuery implements Callable {
  public final e0.w.q statement;

  public final FoodItemDaoImpl dao;

  public FoodItemCategoryQuery(FoodItemDaoImpl dao, e0.w.q statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Object call() {
    Cursor _cursor = e0.w.x.b_2.b(this.dao.__db, this.statement, false, null);
    try {
      // Columns are resolved by name, so extra columns in the query are ignored.
      int _cursorIndexOfFoodItemId = e0.s.u0.a.y(_cursor, "foodItemId");
      int _cursorIndexOfFoodCategoryId = e0.s.u0.a.y(_cursor, "foodCategoryId");
      List<FoodItemFoodCategoriesCrossRef> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        FoodItemFoodCategoriesCrossRef _item;
        String _tmpFoodItemId;
        // getString returns null for a NULL column, so the ids may be null.
        _tmpFoodItemId = _cursor.getString(_cursorIndexOfFoodItemId);
        String _tmpFoodCategoryId;
        _tmpFoodCategoryId = _cursor.getString(_cursorIndexOfFoodCategoryId);
        _item = new FoodItemFoodCategoriesCrossRef(_tmpFoodItemId, _tmpFoodCategoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
       // The statement is released after this single run.
       this.statement.k();
    }
  }
}
