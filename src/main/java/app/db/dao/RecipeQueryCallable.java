/*
 * Only the first cursor row is turned into a RecipeEntity, and any later rows are ignored. Column
 * handling matches RecipeListCallable. Plain columns are copied, and the tags, instructions and
 * nutrient columns are turned into collections by the converter fields of the given RecipeDaoImpl.
 * The two servings columns form a Servings object unless both are NULL. The cursor is closed and
 * the query released in the finally block, so each instance runs once.
 */
package app.db.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.workout.entity.RecipeEntity;
import app.workout.entity.Servings;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

// Reads the first recipe of the query result, or null if there is none
public class RecipeQueryCallable implements Callable<RecipeEntity> {
    public final RecipeDaoImpl dao;
    public final RoomSQLiteQuery query;

    public RecipeQueryCallable(RecipeDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public RecipeEntity call() {
        // Runs on the passed DAO's __db without a transaction.
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            // Column positions are resolved even when the result is empty, so a missing column
            // throws before the row check.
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
            int servings_descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "servings_description");
            int servings_quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "servings_quantity");

            // Final and assigned in both branches below, so every path sets it exactly once.
            final RecipeEntity result;
            // moveToFirst is false for an empty cursor; with three matching rows, only the first
            // becomes the result.
            if (cursor.moveToFirst()) {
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
                } else {
                    _tmpTitle = cursor.getString(titleIndex);
                }
                String _tmpDescription;
                if (cursor.isNull(descriptionIndex)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = cursor.getString(descriptionIndex);
                }
                String smallPreview;
                if (cursor.isNull(smallPreviewIndex)) {
                    smallPreview = null;
                } else {
                    smallPreview = cursor.getString(smallPreviewIndex);
                }
                String largePreview;
                if (cursor.isNull(largePreviewIndex)) {
                    largePreview = null;
                } else {
                    largePreview = cursor.getString(largePreviewIndex);
                }
                // The tags string reaches the converter as read, so a NULL column arrives as null.
                String _tmp = cursor.getString(tagsIndex);
                _tmpTags = dao.__stringSetConverter.fromString(_tmp);
                // A NULL activeTime or totalTime reads as 0 through getInt.
                int activeTime = cursor.getInt(activeTimeIndex);
                int totalTime = cursor.getInt(totalTimeIndex);
                String tmp_1 = cursor.getString(instructionsIndex);
                // The instructions string becomes a list through the DAO's description converter.
                _tmpInstructions = dao.__descriptionConverter.fromString(tmp_1);
                // A NULL calories or proteins value reads as 0.0.
                double calories = cursor.getDouble(caloriesIndex);
                double proteins = cursor.getDouble(proteinsIndex);
                String _tmp_1 = cursor.getString(carbsIndex);
                // The four nutrient columns share one map converter, each read from its own
                // column.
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
                } else {
                    provider_recipeId = cursor.getString(provider_recipe_idIndex);
                }
                Servings servings = null;
                String s_description;
                int s_quantity;
                // Has servings data
                if (!(cursor.isNull(servings_descriptionIndex)
                        && cursor.isNull(servings_quantityIndex))) {
                    // At least one servings column is set here; a present description with a NULL
                    // quantity gives a Servings whose quantity is 0.
                    if (cursor.isNull(servings_descriptionIndex)) {
                        s_description = null;
                    } else {
                        s_description = cursor.getString(servings_descriptionIndex);
                    }
                    s_quantity = cursor.getInt(servings_quantityIndex);
                    servings = new Servings(s_description, s_quantity);
                }
                // Uses the same argument order as RecipeListCallable, with servings between
                // instructions and calories.
                result = new RecipeEntity(n_id, _tmpTitle, _tmpDescription,
                        smallPreview, largePreview, _tmpTags, activeTime, totalTime, _tmpInstructions,
                        servings, calories, proteins, _tmpCarbs, _tmpFats,
                        _tmpOtherNutrients, _tmpVitamins, provider_recipeId);
            } else {
                // With no row, null is returned and the finally block still closes the cursor and
                // releases the query.
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            // Returns the pooled query, so the instance cannot be used again after this.
            query.release();
        }
    }
}
