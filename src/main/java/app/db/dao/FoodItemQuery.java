package app.db.dao;

import android.database.Cursor;

import app.workout.entity.FoodItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row to a FoodItemEntity. An empty result gives an empty list, never null.
 */
public class FoodItemQuery implements Callable {
  public final e0.w.q statement;

  public final FoodItemDaoImpl dao;

  public FoodItemQuery(FoodItemDaoImpl dao, e0.w.q statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Object call() {
    Cursor _cursor = e0.w.x.b_2.b(this.dao.__db, this.statement, false, null);
    try {
      // Columns are looked up by name, so changing the column order in the query does not break
      // the mapping.
      int _cursorIndexOfId = e0.s.u0.a.y(_cursor, "id");
      int _cursorIndexOfName = e0.s.u0.a.y(_cursor, "name");
      int _cursorIndexOfShoppingListCategoryId = e0.s.u0.a.y(_cursor, "shoppingListCategoryId");
      // Presizing to the row count avoids regrowing the list while rows are copied.
      List<FoodItemEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        FoodItemEntity _item;
        String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        String _tmpShoppingListCategoryId;
        _tmpShoppingListCategoryId = _cursor.getString(_cursorIndexOfShoppingListCategoryId);
        _item = new FoodItemEntity(_tmpId, _tmpName, _tmpShoppingListCategoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
       // The statement is released after each run, so this callable is meant to be run only once.
       this.statement.k();
    }
  }
}
