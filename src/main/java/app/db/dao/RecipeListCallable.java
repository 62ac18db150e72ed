/*
 * Builds a RecipeEntity from every row of a recipe query, in cursor order. Plain columns are
 * copied directly. The tags, instructions and four nutrient columns are read as strings and turned
 * into collections by the converter fields of the RecipeDaoImpl passed in. Two servings columns
 * are combined into one Servings object, or left null when both are NULL. The cursor is closed and
 * the query released when call ends, even on an exception, so each instance runs once.
 */
package app.db.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.workout.entity.RecipeEntity;
import app.workout.entity.Servings;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

// Reads the recipes of the query result
public class RecipeListCallable implements Callable<List<RecipeEntity>> {
    public final RecipeDaoImpl dao;
    public final RoomSQLiteQuery query;

    public RecipeListCallable(RecipeDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<RecipeEntity> call() {
        // Runs on the __db of the passed DAO, without a transaction.
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // All eighteen column positions are resolved before the loop; if any name is missing,
            // getColumnIndexOrThrow throws and no recipe is built.
            int id_Index = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int smallPreviewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "smallPreview");
            int largePreviewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "largePreview");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            int activeTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activeTime");
            int totalTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalTime");
            int instructionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "instructions");
            int caloriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "calories");
            int proteinsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "proteins");
            int carbsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carbs");
            int fatsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fats");
            int other_nutrientsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherNutrients");
            int vitaminsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vitamins");
            int provider_recipe_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "providerRecipeId");
            // The servings values come from two columns of the same row and are regrouped into one
            // object below.
            int servings_descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "servings_description");
            int servings_quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "servings_quantity");
            // Capacity matches the row count.
            final List<RecipeEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpTitle;
                Set<String> _tmpTags;
                List<String> _tmpInstructions;
                Map<String, Double> _tmpCarbs;
                Map<String, Double> _tmpFats;
                Map<String, Double> _tmpOtherNutrients;
                Map<String, Double> _tmpVitamins;
                String n_id = cursor.getString(id_Index);
                if (cursor.isNull(titleIndex)) {
                    _tmpTitle = null;
                }
                else {
                    _tmpTitle = cursor.getString(titleIndex);
                }
                String _tmpDescription;
                if (cursor.isNull(descriptionIndex)) {
                    _tmpDescription = null;
                }
                else {
                    _tmpDescription = cursor.getString(descriptionIndex);
                }
                String smallPreview;
                if (cursor.isNull(smallPreviewIndex)) {
                    smallPreview = null;
                }
                else {
                    smallPreview = cursor.getString(smallPreviewIndex);
                }
                String largePreview;
                if (cursor.isNull(largePreviewIndex)) {
                    largePreview = null;
                }
                else {
                    largePreview = cursor.getString(largePreviewIndex);
                }
                // The raw tags string is passed unchecked to the DAO's string-set converter, so a
                // NULL column reaches fromString as null.
                String _tmp = cursor.getString(tagsIndex);
                _tmpTags = dao.__stringSetConverter.fromString(_tmp);
                // activeTime and totalTime are read with getInt, so a NULL value reads as 0.
                int activeTime = cursor.getInt(activeTimeIndex);
                int totalTime = cursor.getInt(totalTimeIndex);
                String tmp_1 = cursor.getString(instructionsIndex);
                // The instructions string becomes a list through the DAO's description converter.
                _tmpInstructions = dao.__descriptionConverter.fromString(tmp_1);
                double calories;
                // calories and proteins are primitive doubles, so a NULL column yields 0.0 here.
                calories = cursor.getDouble(caloriesIndex);
                double proteins;
                proteins = cursor.getDouble(proteinsIndex);
                String _tmp_1;
                _tmp_1 = cursor.getString(carbsIndex);
                // carbs, fats, otherNutrients and vitamins all go through the same nutrient map
                // converter, each from its own column.
                _tmpCarbs = dao.__nutrientMapConverter.fromString(_tmp_1);
                String _tmp_2 = cursor.getString(fatsIndex);
                _tmpFats = dao.__nutrientMapConverter.fromString(_tmp_2);
                String _tmp_3 = cursor.getString(other_nutrientsIndex);
                _tmpOtherNutrients = dao.__nutrientMapConverter.fromString(_tmp_3);
                String _tmp_4 = cursor.getString(vitaminsIndex);
                _tmpVitamins = dao.__nutrientMapConverter.fromString(_tmp_4);
                String provider_recipeId;
                if (cursor.isNull(provider_recipe_idIndex)) {
                    provider_recipeId = null;
                }
                else {
                    provider_recipeId = cursor.getString(provider_recipe_idIndex);
                }
                Servings servings = null;
                String s_description;
                int s_quantity;
                // Has servings data
                if (!(cursor.isNull(servings_descriptionIndex)
                        && cursor.isNull(servings_quantityIndex))) {
                    // Reached when at least one of the two columns holds a value: a NULL
                    // description with quantity 2 gives Servings(null, 2), while two NULLs leave
                    // servings null.
                    if (cursor.isNull(servings_descriptionIndex)) {
                        s_description = null;
                    }
                    else {
                        s_description = cursor.getString(servings_descriptionIndex);
                    }
                    // A NULL quantity next to a present description is read by getInt as 0.
                    s_quantity = cursor.getInt(servings_quantityIndex);
                    servings = new Servings(s_description, s_quantity);
                }
                // Argument order must follow RecipeEntity's constructor, which puts servings after
                // instructions and before calories rather than in column order.
                RecipeEntity entity = new RecipeEntity(n_id, _tmpTitle, _tmpDescription,
                        smallPreview, largePreview, _tmpTags, activeTime, totalTime, _tmpInstructions,
                        servings, calories, proteins, _tmpCarbs, _tmpFats,
                        _tmpOtherNutrients, _tmpVitamins, provider_recipeId);
                result.add(entity);
            }
            return result;
        } finally {
            cursor.close();
            // Returns the query to Room's pool; later calls on this instance are not allowed.
            query.release();
        }
    }
}
