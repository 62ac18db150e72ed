/*
 * Maps every row of a food item query into FoodItemEntity objects using FoodItemDaoImpl's
 * database. FoodItemDaoImpl.getAllFoodItems builds the statement and passes it here. Column
 * indexes are resolved once, rows are read in order, and the statement is released after the
 * single run.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.workout.entity.FoodItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FoodItemQuery implements Callable<List<FoodItemEntity>> {
  public final RoomSQLiteQuery statement;

  public final FoodItemDaoImpl dao;

  public FoodItemQuery(FoodItemDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<FoodItemEntity> call() {
    Cursor _cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
    try {
      // Indexes are found by name so SELECT column order does not matter; a missing column throws
      // before any row is read.
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      int _cursorIndexOfShoppingListCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "shoppingListCategoryId");
      // Sized to the row count; an empty table gives an empty list.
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
       // Released after the cursor is closed, even if mapping throws; this callable is single-use.
       this.statement.release();
    }
  }
}
