package app.db.dao;

import app.workout.entity.FoodItemEntity;
import app.workout.entity.FoodItemFoodCategoriesCrossRef;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns the insert adapters for food items and their category links. Both use INSERT OR REPLACE, so
 * re-inserting a key overwrites the existing row.
 */
public final class FoodItemDaoImpl implements FoodItemDao {
  public final e0.w.o __db;

  public final e0.w.k<FoodItemEntity> __insertionAdapterOfFoodItemEntity;

  public final e0.w.k<FoodItemFoodCategoriesCrossRef> __insertionAdapterOfFoodItemFoodCategoriesCrossRef;

  public FoodItemDaoImpl(e0.w.o __db) {
    this.__db = __db;
    this.__insertionAdapterOfFoodItemEntity = new e0.w.k(__db) {
      @Override
      public void d(e0.y.a.f statement, Object item) {
        FoodItemEntity entity = (FoodItemEntity) item;
        if (entity.id == null) {
          statement.h0(1);
        } else {
          statement.n(1, entity.id);
        }
        if (entity.name == null) {
          statement.h0(2);
        } else {
          statement.n(2, entity.name);
        }
        if (entity.shoppingListCategoryId == null) {
          statement.h0(3);
        } else {
          statement.n(3, entity.shoppingListCategoryId);
        }
      }

      @Override
      public String b() {
        // If the column list changes, the bind indexes in d must change to match.
        return "INSERT OR REPLACE INTO `food_item_table` (`id`,`name`,`shoppingListCategoryId`) VALUES (?,?,?)";
      }
    };
    this.__insertionAdapterOfFoodItemFoodCategoriesCrossRef = new e0.w.k(__db) {
      @Override
      public void d(e0.y.a.f statement, Object item) {
        FoodItemFoodCategoriesCrossRef entity = (FoodItemFoodCategoriesCrossRef) item;
        if (entity.foodItemId == null) {
          statement.h0(1);
        } else {
          statement.n(1, entity.foodItemId);
        }
        if (entity.foodCategoryId == null) {
          statement.h0(2);
        } else {
          statement.n(2, entity.foodCategoryId);
        }
      }

      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `food_item_food_category_join` (`foodItemId`,`foodCategoryId`) VALUES (?,?)";
      }
    };
    // These flags are not stored.
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * The runtime array type must be FoodItemEntity[]. Only food items are inserted here, not the
   * category links.
   */
  public Object insertFoodItems(Object[] foodItems, i0.r.d continuation) {
    FoodItemEntity[] items = (FoodItemEntity[]) foodItems;
    return e0.w.g.b(this.__db, true, new FoodItemArrayInsert(this, items), continuation);
  }
}
