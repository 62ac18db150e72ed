/*
 * Maps every row of an exercise query into a list of ExerciseEntity, looking up fourteen column
 * indexes once before the loop and then filling public fields row by row. Description, level and
 * alternationType pass through the fromString methods of the DAO's converters. All other columns,
 * focus included, are copied as plain strings. The cursor is closed and the query released in a
 * finally block whether mapping succeeds or throws, so the query cannot serve a second call.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.ExerciseEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class WorkoutListCallable implements Callable<List<ExerciseEntity>> {
    public final ExerciseDaoImpl dao;
    public final RoomSQLiteQuery query;

    /**
     * @param q query
     */
    public WorkoutListCallable(ExerciseDaoImpl dao, RoomSQLiteQuery q) {
        this.dao = dao;
        this.query = q;
    }

    @Override
    public List<ExerciseEntity> call() {
        final Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Get correct column indices from cursor
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int focusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "focus");
            final int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
            final int alternationTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alternationType");
            final int alternativeEasierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alternativeEasier");
            final int alternativeSameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alternativeSame");
            final int alternativeHarderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alternativeHarder");
            final int largePreviewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "largePreview");
            final int smallPreviewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "smallPreview");
            final int videoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video");
            final int soundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sound");

            // The list is sized from the row count, so a query with no rows returns an empty list,
            // not null.
            final List<ExerciseEntity> list = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop stops after the last row.
            while (cursor.moveToNext()) {
                final ExerciseEntity item = new ExerciseEntity();

                // Set values for each column
                item.id = cursor.getString(idIndex);
                item.language = cursor.getString(languageIndex);
                item.name = cursor.getString(nameIndex);

                final String description1 = cursor.getString(descriptionIndex);
                // Converters get the raw text, which is null for a NULL cell, so each of them
                // receives null in that case.
                item.description = dao.descriptionConverter.fromString(description1);

                item.focus = cursor.getString(focusIndex);

                final String level1 = cursor.getString(levelIndex);
                item.level = dao.difficultyLevelConverter.fromString(level1);

                final String alternationType1 = cursor.getString(alternationTypeIndex);
                item.alternationType = dao.alternationTypeConverter.fromString(alternationType1);

                // The three alternative columns are kept as raw strings with no converter.
                item.alternativeEasier = cursor.getString(alternativeEasierIndex);
                item.alternativeSame = cursor.getString(alternativeSameIndex);
                item.alternativeHarder = cursor.getString(alternativeHarderIndex);
                item.largePreview = cursor.getString(largePreviewIndex);
                item.smallPreview = cursor.getString(smallPreviewIndex);
                item.video = cursor.getString(videoIndex);
                item.sound = cursor.getString(soundIndex);

                list.add(item);
            }
            return list;
        } finally {
            cursor.close();
            // The cursor is closed first, and only then is the pooled query released.
            query.release();
        }
    }
}
