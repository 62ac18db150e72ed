/*
 * Implements FoodItemDao over a RoomDatabase for the food item table and the food item to category
 * link table. Writes go through CoroutinesRoom.execute with the transaction flag set, each
 * bracketing one adapter call between beginTransaction and endTransaction. Reads acquire and bind
 * a RoomSQLiteQuery, then hand it to FoodItemQuery or FoodItemCategoryQuery, which map rows and
 * release it. The adapters and __db are public because FoodItemArrayInsert and the query classes
 * read them directly.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.workout.entity.FoodItemEntity;
import app.workout.entity.FoodItemFoodCategoriesCrossRef;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FoodItemDaoImpl implements FoodItemDao {
  public final RoomDatabase __db;

  /**
   * Shared by insert and by FoodItemArrayInsert; conflicting rows are replaced.
   */
  public final EntityInsertionAdapter<FoodItemEntity> __insertionAdapterOfFoodItemEntity;

  /**
   * Writes link rows only; item rows are written by the item adapter.
   */
  public final EntityInsertionAdapter<FoodItemFoodCategoriesCrossRef> __insertionAdapterOfFoodItemFoodCategoriesCrossRef;

  /**
   * Rewrites the three item columns for the row matching the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<FoodItemEntity> updateAdapter;

  /**
   * Removes the row matching the entity's id; other fields are ignored.
   */
  public final EntityDeletionOrUpdateAdapter<FoodItemEntity> deletionAdapter;

  public FoodItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFoodItemEntity = new EntityInsertionAdapter<FoodItemEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, FoodItemEntity value) {
        // Parameters 1 to 3 follow the column order in createQuery, with null strings bound as SQL
        // NULL.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.shoppingListCategoryId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.shoppingListCategoryId);
        }
      }

      @Override
      public String createQuery() {
        // If the column list changes, the bind indexes in bind must change to match.
        return "INSERT OR REPLACE INTO `food_item_table` (`id`,`name`,`shoppingListCategoryId`) VALUES (?,?,?)";
      }
    };
    // Binds foodItemId then foodCategoryId, the order of the INSERT column list.
    this.__insertionAdapterOfFoodItemFoodCategoriesCrossRef = new EntityInsertionAdapter<FoodItemFoodCategoriesCrossRef>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, FoodItemFoodCategoriesCrossRef entity) {
        if (entity.foodItemId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.foodItemId);
        }
        if (entity.foodCategoryId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.foodCategoryId);
        }
      }

      @Override
      public String createQuery() {
        // With OR REPLACE, inserting a link that conflicts with an existing one replaces it rather
        // than failing.
        return "INSERT OR REPLACE INTO `food_item_food_category_join` (`foodItemId`,`foodCategoryId`) VALUES (?,?)";
      }
    };
    // Four parameters: three for SET and the fourth for the WHERE id.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<FoodItemEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `food_item_table` SET `id` = ?,`name` = ?,`shoppingListCategoryId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final FoodItemEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.shoppingListCategoryId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.shoppingListCategoryId);
        }
        // Parameter 4 repeats the id, so the row matched is the one whose id the entity carries.
        if (value.id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.id);
        }
      }
    };
    // Binds only the id used by the WHERE clause.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FoodItemEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `food_item_table` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final FoodItemEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * Only food items are inserted here, not the category links.
   */
  @Override
  public Object insertFoodItems(final FoodItemEntity[] foodItems, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new FoodItemArrayInsert(this, foodItems), continuation);
  }

  @Override
  public Object insertFoodItemFoodCategoryJoins(final FoodItemFoodCategoriesCrossRef[] joins,
      final Continuation<? super Unit> continuation) {
    // All links in the array are written in one transaction, so a failure leaves none of them
    // committed.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // The whole array is inserted by the adapter using one compiled statement.
          __insertionAdapterOfFoodItemFoodCategoriesCrossRef.insert(joins);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllFoodItems(final Continuation<? super List<FoodItemEntity>> continuation) {
    final String _sql = "SELECT * FROM food_item_table";
    // Zero arguments, since the query has no placeholders; FoodItemQuery releases the statement
    // after mapping.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new FoodItemQuery(this, _statement), continuation);
  }

  @Override
  public Object getFoodItemCategories(final String foodItemId,
      final Continuation<? super List<FoodItemFoodCategoriesCrossRef>> continuation) {
    final String _sql = "SELECT * FROM food_item_food_category_join WHERE foodItemId = ?";
    // One argument slot for the foodItemId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and "foodItemId = NULL" matches no row in SQL, so the result is an
    // empty list.
    if (foodItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foodItemId);
    }
    // The false flag runs this read outside a transaction.
    return CoroutinesRoom.execute(__db, false, new FoodItemCategoryQuery(this, _statement), continuation);
  }

  @Override
  public Object insert(final FoodItemEntity entity, final Continuation<? super Unit> continuation) {
    // A single item goes straight to the insertion adapter instead of through FoodItemArrayInsert,
    // with the same replace-on-conflict behaviour.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFoodItemEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final FoodItemEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // handle returns the count of updated rows, which is dropped; an unknown id changes
          // nothing and raises no error.
          updateAdapter.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final FoodItemEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Deleting an id with no row affects zero rows without error.
          deletionAdapter.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
