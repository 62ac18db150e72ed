/*
 * Implements the recipe data-access methods on a Room database and runs each of them through
 * CoroutinesRoom.execute as a suspending call. The constructor builds statement adapters once;
 * they turn RecipeEntity rows, ingredient rows and three join-table rows into bound SQLite
 * statements. Write methods ask CoroutinesRoom for a transaction. Reads acquire a pooled
 * RoomSQLiteQuery, bind arguments on the calling thread, and map result rows into entities or id
 * lists. The three converter fields are shared by the RecipeEntity insert and update adapters and
 * by the row mapping in getAlternativeRecipes, so the strings written for tags, instructions and
 * nutrient maps are the ones later parsed back.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.DescriptionConverter;
import app.db.converter.NutrientMapConverter;
import app.db.converter.StringSetConverter;
import app.workout.entity.RecipeAlternativeRecipesCrossRef;
import app.workout.entity.RecipeEntity;
import app.workout.entity.RecipeHiddenFoodCategoriesCrossRef;
import app.workout.entity.RecipeIngredientEntity;
import app.workout.entity.RecipeMealsCrossRef;
import app.workout.entity.Servings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.util.StringUtil;

@SuppressWarnings("unchecked")
public final class RecipeDaoImpl implements RecipeDao {
  /**
   * Database that every adapter is tied to and that every method runs its queries and transactions
   * against.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole RecipeEntity rows; used by insert and insertRecipes.
   */
  public final EntityInsertionAdapter<RecipeEntity> __insertionAdapterOfRecipeEntity;

  /**
   * Turns the tags set into a single text column and back; the same instance serves writes and
   * reads.
   */
  public final StringSetConverter __stringSetConverter = new StringSetConverter();

  /**
   * Turns the instructions list into one text column on write and parses it back into a List on
   * read.
   */
  public final DescriptionConverter __descriptionConverter = new DescriptionConverter();

  /**
   * One converter shared by the four nutrient map columns (carbs, fats, otherNutrients, vitamins),
   * each stored as its own string.
   */
  public final NutrientMapConverter __nutrientMapConverter = new NutrientMapConverter();

  /**
   * Ingredient rows and the three join-table adapters below are used only by the array insert
   * methods, through helper callables that receive this DAO.
   */
  public final EntityInsertionAdapter<RecipeIngredientEntity> __insertionAdapterOfRecipeIngredientEntity;

  public final EntityInsertionAdapter<RecipeMealsCrossRef> __insertionAdapterOfRecipeMealsCrossRef;

  public final EntityInsertionAdapter<RecipeAlternativeRecipesCrossRef> __insertionAdapterOfRecipeAlternativeRecipesCrossRef;

  public final EntityInsertionAdapter<RecipeHiddenFoodCategoriesCrossRef> __insertionAdapterOfRecipeHiddenFoodCategoriesCrossRef;

  /**
   * Rewrites every column of a recipe row, matching the row by its current id.
   */
  public final EntityDeletionOrUpdateAdapter<RecipeEntity> updateAdapter;

  /**
   * Removes a recipe row by id alone; no other field of the entity is bound.
   */
  public final EntityDeletionOrUpdateAdapter<RecipeEntity> deletionAdapter;

  /**
   * Builds every adapter eagerly, so each one is ready before any DAO method is called.
   */
  public RecipeDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfRecipeEntity = new EntityInsertionAdapter<RecipeEntity>(database) {
      @Override
      public String createQuery() {
        // Because of OR REPLACE, a row whose key collides with an existing row replaces it instead
        // of making the insert fail. The 18 placeholders are filled by bind in exactly this column
        // order.
        return "INSERT OR REPLACE INTO `recipe_table` (`id`,`title`,`description`,`smallPreview`,`largePreview`,`tags`,`activeTime`,`totalTime`,`instructions`,`calories`,`proteins`,`carbs`,`fats`,`otherNutrients`,`vitamins`,`providerRecipeId`,`servings_description`,`servings_quantity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RecipeEntity value) {
        // Each nullable String is bound as SQL NULL when absent, because a null cannot be passed
        // to bindString.
        if (value.recipeId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.recipeId);
        }
        if (value.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.title);
        }
        if (value.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.description);
        }
        if (value.smallPreview == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.smallPreview);
        }
        if (value.largePreview == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.largePreview);
        }
        // Tags go through the set converter; a null result from the converter is stored as NULL,
        // not as an empty string.
        final String _tmp = __stringSetConverter.toDbString(value.tags);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        // The two time fields are bound as longs and read back with getInt, so they must fit in an
        // int to round-trip.
        statement.bindLong(7, value.activeTime);
        statement.bindLong(8, value.totalTime);
        final String _tmp_1 = __descriptionConverter.toDbString(value.instructions);
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
        // Calories and proteins are bound without a null check, so they are stored as plain
        // numbers in every row.
        statement.bindDouble(10, value.calories);
        statement.bindDouble(11, value.proteins);
        // Each nutrient map is converted separately; for example, a null carbs result binds NULL
        // at index 12 while fats can still hold text at 13.
        final String _tmp_2 = __nutrientMapConverter.toDbString(value.carbs);
        if (_tmp_2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_2);
        }
        final String _tmp_3 = __nutrientMapConverter.toDbString(value.fats);
        if (_tmp_3 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_3);
        }
        final String _tmp_4 = __nutrientMapConverter.toDbString(value.otherNutrients);
        if (_tmp_4 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_4);
        }
        final String _tmp_5 = __nutrientMapConverter.toDbString(value.vitamins);
        if (_tmp_5 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_5);
        }
        if (value.providerRecipeId == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.providerRecipeId);
        }
        // Servings is embedded as two columns. A present Servings always writes a number to
        // servings_quantity, even when its description is null.
        final Servings _tmp_6 = value.servings;
        if (_tmp_6 != null) {
          if (_tmp_6.description == null) {
            statement.bindNull(17);
          } else {
            statement.bindString(17, _tmp_6.description);
          }
          statement.bindLong(18, _tmp_6.quantity);
        } else {
          // With no Servings, both embedded columns are NULL; the read side treats that exact pair
          // as a missing Servings.
          statement.bindNull(17);
          statement.bindNull(18);
        }
      }
    };
    this.__insertionAdapterOfRecipeIngredientEntity = new EntityInsertionAdapter<RecipeIngredientEntity>(database) {
      @Override
      public String createQuery() {
        // Ingredient rows are keyed by recipe and ingredient ids. quantity is nullable, so a
        // missing amount is stored as NULL rather than zero.
        return "INSERT OR REPLACE INTO `recipe_ingredient_table` (`recipeId`,`ingredientId`,`description`,`quantity`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RecipeIngredientEntity value) {
        if (value.recipeId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.recipeId);
        }
        if (value.ingredientId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.ingredientId);
        }
        if (value.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.description);
        }
        if (value.quantity == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, value.quantity);
        }
      }
    };
    this.__insertionAdapterOfRecipeMealsCrossRef = new EntityInsertionAdapter<RecipeMealsCrossRef>(database) {
      @Override
      public String createQuery() {
        // Join row linking a recipe to a meal; re-inserting the same pair replaces the row instead
        // of failing.
        return "INSERT OR REPLACE INTO `recipe_meals_join` (`recipeId`,`mealId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RecipeMealsCrossRef value) {
        if (value.recipeId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.recipeId);
        }
        if (value.mealId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.mealId);
        }
      }
    };
    this.__insertionAdapterOfRecipeAlternativeRecipesCrossRef = new EntityInsertionAdapter<RecipeAlternativeRecipesCrossRef>(database) {
      @Override
      public String createQuery() {
        // Join row pointing a recipe at another recipe; getAlternativeRecipes reads these rows
        // back.
        return "INSERT OR REPLACE INTO `recipe_alternative_recipe_join` (`recipeId`,`alternativeRecipeId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          RecipeAlternativeRecipesCrossRef value) {
        if (value.recipeId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.recipeId);
        }
        if (value.alternativeRecipeId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.alternativeRecipeId);
        }
      }
    };
    this.__insertionAdapterOfRecipeHiddenFoodCategoriesCrossRef = new EntityInsertionAdapter<RecipeHiddenFoodCategoriesCrossRef>(database) {
      @Override
      public String createQuery() {
        // Join row attaching an extra food category to a recipe; the restriction query unions
        // these rows with the categories derived from ingredients.
        return "INSERT OR REPLACE INTO `recipe_hidden_food_categories_join` (`recipeId`,`hiddenFoodCategoryId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          RecipeHiddenFoodCategoriesCrossRef value) {
        if (value.recipeId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.recipeId);
        }
        if (value.hiddenFoodCategoryId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.hiddenFoodCategoryId);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<RecipeEntity>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort this statement. Parameters 1 to 18 mirror the
        // insert binding, and parameter 19 is the WHERE key.
        return "UPDATE OR ABORT `recipe_table` SET `id` = ?,`title` = ?,`description` = ?,`smallPreview` = ?,`largePreview` = ?,`tags` = ?,`activeTime` = ?,`totalTime` = ?,`instructions` = ?,`calories` = ?,`proteins` = ?,`carbs` = ?,`fats` = ?,`otherNutrients` = ?,`vitamins` = ?,`providerRecipeId` = ?,`servings_description` = ?,`servings_quantity` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RecipeEntity value) {
        if (value.recipeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.recipeId);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.smallPreview == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.smallPreview);
        }
        if (value.largePreview == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.largePreview);
        }
        final String _tmp = __stringSetConverter.toDbString(value.tags);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        stmt.bindLong(7, value.activeTime);
        stmt.bindLong(8, value.totalTime);
        final String _tmp_1 = __descriptionConverter.toDbString(value.instructions);
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        stmt.bindDouble(10, value.calories);
        stmt.bindDouble(11, value.proteins);
        final String _tmp_2 = __nutrientMapConverter.toDbString(value.carbs);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3 = __nutrientMapConverter.toDbString(value.fats);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4 = __nutrientMapConverter.toDbString(value.otherNutrients);
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        final String _tmp_5 = __nutrientMapConverter.toDbString(value.vitamins);
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        if (value.providerRecipeId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.providerRecipeId);
        }
        final Servings _tmp_6 = value.servings;
        if (_tmp_6 != null) {
          if (_tmp_6.description == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmp_6.description);
          }
          stmt.bindLong(18, _tmp_6.quantity);
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // The WHERE key is the entity's own id, so the id written by SET equals the id being
        // matched. An update therefore cannot move a row to a new id, and a missing row changes
        // nothing.
        if (value.recipeId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.recipeId);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RecipeEntity>(database) {
      @Override
      public String createQuery() {
        // A null recipeId binds NULL, and `id = NULL` is never true in SQL, so such an entity
        // deletes no row.
        return "DELETE FROM `recipe_table` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RecipeEntity value) {
        if (value.recipeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.recipeId);
        }
      }
    };
    // Allocated but never stored.
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * Inserts every recipe in one transaction, so either the whole array is stored or none of it is.
   */
  @Override
  public Object insertRecipes(final RecipeEntity[] recipes, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls back every row from this call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRecipeEntity.insert(recipes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns recipe ids from ingredient rows whose recipe uses no food category blacklisted by the
   * given diets and none of the given categories. A recipe's categories come from its ingredients'
   * food items plus its hidden categories. Recipes with no ingredient rows never appear, because
   * the final SELECT reads recipe_ingredient_table.
   */
  @Override
  public Object getUnrestrictedRecipeIds(final Set<String> dietIds, final Set<String> categoryIds,
      final Continuation<? super List<String>> continuation) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            WITH dietRestrictedFoodCategories AS (");
    _stringBuilder.append("\n");
    _stringBuilder.append("                  SELECT blacklistedFoodCategoryId FROM diet_blacklisted_food_category_join ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                  WHERE dietId in (");
    // One placeholder is written per diet id. An empty set produces an empty IN list, which SQLite
    // accepts and which matches no diet.
    final int _inputSize = dietIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ),");
    _stringBuilder.append("\n");
    _stringBuilder.append("            recipeFoodCategories AS (");
    _stringBuilder.append("\n");
    // Food categories are gathered by joining each recipe's ingredients to their food item's
    // categories, and UNION adds the hidden categories declared directly for the recipe.
    _stringBuilder.append("                SELECT DISTINCT recipeId, foodCategoryId FROM recipe_ingredient_table");
    _stringBuilder.append("\n");
    _stringBuilder.append("                INNER JOIN ingredient_table ON ingredient_table.id = recipe_ingredient_table.ingredientId");
    _stringBuilder.append("\n");
    _stringBuilder.append("                INNER JOIN food_item_food_category_join ON food_item_food_category_join.foodItemId = ingredient_table.foodItemId");
    _stringBuilder.append("\n");
    _stringBuilder.append("                UNION");
    _stringBuilder.append("\n");
    _stringBuilder.append("                SELECT recipeId, hiddenFoodCategoryId as foodCategoryId FROM recipe_hidden_food_categories_join");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ),");
    _stringBuilder.append("\n");
    _stringBuilder.append("            restrictedRecipes as (");
    _stringBuilder.append("\n");
    _stringBuilder.append("                SELECT DISTINCT recipeId FROM recipeFoodCategories");
    _stringBuilder.append("\n");
    // A recipe is restricted if any one of its categories is blacklisted by a chosen diet or is
    // one of the explicitly excluded categories.
    _stringBuilder.append("                WHERE foodCategoryId IN dietRestrictedFoodCategories OR foodCategoryId IN (");
    final int _inputSize_1 = categoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT recipeId FROM recipe_ingredient_table");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE recipeId not in restrictedRecipes");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Placeholders are numbered in the order they appear in the SQL: diets first, then categories.
    // For example, 2 diet ids and 3 category ids give indexes 1 to 2 and 3 to 5, five in total.
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : dietIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The category ids start right after the diet ids, whatever value the loop above left in the
    // index.
    _argIndex = 1 + _inputSize;
    for (String _item_1 : categoryIds) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // The query runs on CoroutinesRoom's executor without a transaction. false means the
        // cursor is not copied, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is presized to the row count, and the id is read from column 0, the only
          // selected column.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
          // Closing the cursor and then releasing the statement returns the pooled query even when
          // reading throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists the recipes recorded as alternatives of recipeId by joining the alternative join table
   * to recipe_table on alternativeRecipeId.
   */
  @Override
  public Object getAlternativeRecipes(final String recipeId,
      final Continuation<? super List<RecipeEntity>> continuation) {
    // SELECT * also returns the join table's recipeId and alternativeRecipeId columns. None of
    // them shares a name with a recipe_table column, so lookups by name resolve to recipe_table.
    final String _sql = "\n"
            + "            SELECT * FROM recipe_alternative_recipe_join\n"
            + "            INNER JOIN recipe_table on recipe_table.id == recipe_alternative_recipe_join.alternativeRecipeId \n"
            + "            WHERE recipe_alternative_recipe_join.recipeId = ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recipeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recipeId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<RecipeEntity>>() {
      @Override
      public List<RecipeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a missing column throws
          // before any row is mapped.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSmallPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "smallPreview");
          final int _cursorIndexOfLargePreview = CursorUtil.getColumnIndexOrThrow(_cursor, "largePreview");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTime");
          final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
          final int _cursorIndexOfInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "instructions");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfProteins = CursorUtil.getColumnIndexOrThrow(_cursor, "proteins");
          final int _cursorIndexOfCarbs = CursorUtil.getColumnIndexOrThrow(_cursor, "carbs");
          final int _cursorIndexOfFats = CursorUtil.getColumnIndexOrThrow(_cursor, "fats");
          final int _cursorIndexOfOtherNutrients = CursorUtil.getColumnIndexOrThrow(_cursor, "otherNutrients");
          final int _cursorIndexOfVitamins = CursorUtil.getColumnIndexOrThrow(_cursor, "vitamins");
          final int _cursorIndexOfProviderRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "providerRecipeId");
          // The embedded Servings columns are read by their prefixed names, since description
          // alone already names the recipe's own description column.
          final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "servings_description");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "servings_quantity");
          final List<RecipeEntity> _result = new ArrayList<RecipeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecipeEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpSmallPreview;
            _tmpSmallPreview = _cursor.getString(_cursorIndexOfSmallPreview);
            final String _tmpLargePreview;
            _tmpLargePreview = _cursor.getString(_cursorIndexOfLargePreview);
            final Set<String> _tmpTags;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTags);
            // Each stored string goes through the same converter that wrote it, which rebuilds the
            // Set, List or Map.
            _tmpTags = __stringSetConverter.fromString(_tmp);
            final int _tmpActiveTime;
            _tmpActiveTime = _cursor.getInt(_cursorIndexOfActiveTime);
            final int _tmpTotalTime;
            _tmpTotalTime = _cursor.getInt(_cursorIndexOfTotalTime);
            final List<String> _tmpInstructions;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInstructions);
            _tmpInstructions = __descriptionConverter.fromString(_tmp_1);
            final double _tmpCalories;
            _tmpCalories = _cursor.getDouble(_cursorIndexOfCalories);
            final double _tmpProteins;
            _tmpProteins = _cursor.getDouble(_cursorIndexOfProteins);
            final Map<String, Double> _tmpCarbs;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCarbs);
            _tmpCarbs = __nutrientMapConverter.fromString(_tmp_2);
            final Map<String, Double> _tmpFats;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfFats);
            _tmpFats = __nutrientMapConverter.fromString(_tmp_3);
            final Map<String, Double> _tmpOtherNutrients;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfOtherNutrients);
            _tmpOtherNutrients = __nutrientMapConverter.fromString(_tmp_4);
            final Map<String, Double> _tmpVitamins;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVitamins);
            _tmpVitamins = __nutrientMapConverter.fromString(_tmp_5);
            final String _tmpProviderRecipeId;
            _tmpProviderRecipeId = _cursor.getString(_cursorIndexOfProviderRecipeId);
            final Servings _tmpServings;
            // Servings is null only when both columns are NULL. Writes that had a Servings always
            // store a quantity, so for example Servings(null, 2) is written as NULL, 2 and read
            // back as Servings(null, 2).
            if (_cursor.isNull(_cursorIndexOfDescription_1) && _cursor.isNull(_cursorIndexOfQuantity)) {
              _tmpServings = null;
            } else {
              final String _tmpDescription_1;
              _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
              final int _tmpQuantity;
              _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
              _tmpServings = new Servings(_tmpDescription_1,_tmpQuantity);
            }
            // The constructor takes servings right after instructions, which is not the column
            // order. Arguments must follow the constructor's parameter order, not the SELECT.
            _item = new RecipeEntity(_tmpId,_tmpTitle,_tmpDescription,_tmpSmallPreview,_tmpLargePreview,_tmpTags,_tmpActiveTime,_tmpTotalTime,_tmpInstructions,_tmpServings,_tmpCalories,_tmpProteins,_tmpCarbs,_tmpFats,_tmpOtherNutrients,_tmpVitamins,_tmpProviderRecipeId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Each array insert below runs its helper callable in a transaction through CoroutinesRoom,
   * passing this DAO so the helper can use the adapters above.
   */
  @Override
  public Object insertRecipeIngredients(final RecipeIngredientEntity[] ingredients,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new InsertArrayTransaction(this, ingredients), continuation);
  }

  @Override
  public Object insertRecipeMeals(final RecipeMealsCrossRef[] meals,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new ArrayInsertTransaction(this, meals), continuation);
  }

  @Override
  public Object insertRecipeAlternativeRecipes(final RecipeAlternativeRecipesCrossRef[] alternatives,
      final Continuation<? super Unit> continuation) {
    // The join rows for alternative recipes are handed to ArrayDeleteTransaction inside a write
    // transaction.
    return CoroutinesRoom.execute(__db, true, new ArrayDeleteTransaction(this, alternatives), continuation);
  }

  @Override
  public Object insertRecipeHiddenFoodCategories(final RecipeHiddenFoodCategoriesCrossRef[] categories,
      final Continuation<? super Unit> continuation) {
    // The hidden-category join rows are handed to RecipeIngredientInsertCallable inside a write
    // transaction.
    return CoroutinesRoom.execute(__db, true, new RecipeIngredientInsertCallable(this, categories), continuation);
  }

  /**
   * Selects every recipe row with no arguments; the callable receives this DAO and the statement
   * and turns the rows into the result list.
   */
  @Override
  public Object getAllRecipes(final Continuation<? super List<RecipeEntity>> continuation) {
    final String _sql = "SELECT * FROM recipe_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new RecipeListCallable(this, _statement), continuation);
  }

  /**
   * Looks up a single recipe by id. A null id binds NULL, which `id = NULL` never matches, so no
   * row comes back.
   */
  @Override
  public Object getRecipeById(final String id, final Continuation<? super RecipeEntity> continuation) {
    final String _sql = "SELECT * FROM recipe_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.execute(__db, false, new RecipeQueryCallable(this, _statement), continuation);
  }

  /**
   * Reads every meal join row of one recipe; row mapping is done by RecipeMealQueryCallable.
   */
  @Override
  public Object getRecipeMeals(final String recipeId,
      final Continuation<? super List<RecipeMealsCrossRef>> continuation) {
    final String _sql = "SELECT * FROM recipe_meals_join WHERE recipeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recipeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recipeId);
    }
    return CoroutinesRoom.execute(__db, false, new RecipeMealQueryCallable(this, _statement), continuation);
  }

  /**
   * Reads every ingredient row of one recipe through RecipeIngredientListCallable.
   */
  @Override
  public Object getRecipeIngredients(final String recipeId,
      final Continuation<? super List<RecipeIngredientEntity>> continuation) {
    final String _sql = "SELECT * FROM recipe_ingredient_table WHERE recipeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recipeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recipeId);
    }
    return CoroutinesRoom.execute(__db, false, new RecipeIngredientListCallable(this, _statement), continuation);
  }

  /**
   * Reads the hidden-category join rows of one recipe through RecipeCategoryListCallable.
   */
  @Override
  public Object getRecipeHiddenFoodCategories(final String recipeId,
      final Continuation<? super List<RecipeHiddenFoodCategoriesCrossRef>> continuation) {
    final String _sql = "SELECT * FROM recipe_hidden_food_categories_join WHERE recipeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recipeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recipeId);
    }
    return CoroutinesRoom.execute(__db, false, new RecipeCategoryListCallable(this, _statement), continuation);
  }

  /**
   * Returns ids of recipes whose ingredients cover exactly count distinct food items from the
   * given set. With ids {a, b, c} and count 3, a recipe using a, b, c and d passes, while one
   * using only a and b counts 2 and is dropped; with count 2, only recipes matching exactly two of
   * the three pass.
   */
  @Override
  public Object getRecipesByIngredients(final Set<String> foodItemIds, final int count,
      final Continuation<? super List<String>> continuation) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT recipe_ingredient_table.recipeId FROM recipe_ingredient_table");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN ingredient_table ON ingredient_table.id = recipe_ingredient_table.ingredientId");
    _stringBuilder.append("\n");
    // Only ingredient rows whose food item is in the set survive the WHERE, so the HAVING count
    // ignores every other ingredient of the recipe.
    _stringBuilder.append("            WHERE ingredient_table.foodItemId IN (");
    final int _inputSize = foodItemIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            GROUP BY recipe_ingredient_table.recipeId");
    _stringBuilder.append("\n");
    // A recipe passes only when every one of the count food items is among its ingredients.
    _stringBuilder.append("            HAVING COUNT(DISTINCT ingredient_table.foodItemId) = ?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // The count parameter follows the IN list in the SQL, so it takes the last index. For example,
    // 3 food item ids use indexes 1 to 3, and count is bound at 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : foodItemIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, count);
    return CoroutinesRoom.execute(__db, false, new IdListCallable(this, _statement), continuation);
  }

  /**
   * Inserts or replaces one recipe in its own transaction, with the same rollback on failure as
   * insertRecipes.
   */
  @Override
  public Object insert(final RecipeEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRecipeEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Updates one recipe in a transaction. handle reports how many rows changed, but that count is
   * discarded, so a missing id passes silently.
   */
  @Override
  public Object update(final RecipeEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          updateAdapter.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes one recipe by id in a transaction. No row matching is not an error, and the count of
   * removed rows is not returned.
   */
  @Override
  public Object delete(final RecipeEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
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
