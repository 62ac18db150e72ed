/*
 * Loads at most one ExerciseEntity from a query and maps its fourteen columns. Description, level
 * and alternationType go through the DAO's converters, and the rest are copied as strings. call
 * closes only its cursor and leaves the query as it is, so the same callable can run the query
 * more than once. An empty result yields null.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.ExerciseEntity;

import e0.w.q;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class WorkoutCallable implements Callable<ExerciseEntity> {
    public final ExerciseDaoImpl dao;
    public final q query;

    /**
     * @param q query
     */
    public WorkoutCallable(ExerciseDaoImpl dao, q q) {
        this.dao = dao;
        this.query = q;
    }

    @Override
    public ExerciseEntity call() {
        final Cursor cursor = e0.w.x.b_2.b(dao.database, query, false, null);
        try {
            // Get correct column indices from cursor
            final int idIndex = e0.s.u0.a.y(cursor, "id");
            final int languageIndex = e0.s.u0.a.y(cursor, "language");
            final int nameIndex = e0.s.u0.a.y(cursor, "name");
            final int descriptionIndex = e0.s.u0.a.y(cursor, "description");
            final int focusIndex = e0.s.u0.a.y(cursor, "focus");
            final int levelIndex = e0.s.u0.a.y(cursor, "level");
            final int alternationTypeIndex = e0.s.u0.a.y(cursor, "alternationType");
            final int alternativeEasierIndex = e0.s.u0.a.y(cursor, "alternativeEasier");
            final int alternativeSameIndex = e0.s.u0.a.y(cursor, "alternativeSame");
            final int alternativeHarderIndex = e0.s.u0.a.y(cursor, "alternativeHarder");
            final int largePreviewIndex = e0.s.u0.a.y(cursor, "largePreview");
            final int smallPreviewIndex = e0.s.u0.a.y(cursor, "smallPreview");
            final int videoIndex = e0.s.u0.a.y(cursor, "video");
            final int soundIndex = e0.s.u0.a.y(cursor, "sound");

            final ExerciseEntity item;
            // When there is no row the result is null; otherwise only the first row is read,
            // whatever the query returns after it.
            if (cursor.moveToFirst()) {
                // Set values for each column
                item = new ExerciseEntity();
                item.setId(cursor.getString(idIndex));
                item.setLanguage(cursor.getString(languageIndex));
                item.setName(cursor.getString(nameIndex));

                final String description1 = cursor.getString(descriptionIndex);
                // Description, level and alternationType are stored as text and turned into entity
                // types by the DAO's converters. Focus, although it sits among them, is copied as
                // a raw string. A NULL cell reaches the converter as null.
                item.setDescription(dao.descriptionConverter.toDescription(description1));

                item.setFocus(cursor.getString(focusIndex));

                final String level1 = cursor.getString(levelIndex);
                item.setLevel(dao.levelConverter.toLevel(level1));

                final String alternationType1 = cursor.getString(alternationTypeIndex);
                item.setAlternationType(dao.alternationTypeConverter.toAlternationType(alternationType1));

                // The three alternative columns are plain strings written straight to public
                // fields with no conversion.
                item.alternativeEasier = cursor.getString(alternativeEasierIndex);
                item.alternativeSame = cursor.getString(alternativeSameIndex);
                item.alternativeHarder = cursor.getString(alternativeHarderIndex);
                item.setLargePreview(cursor.getString(largePreviewIndex));
                item.setSmallPreview(cursor.getString(smallPreviewIndex));
                item.setVideo(cursor.getString(videoIndex));
                item.setSound(cursor.getString(soundIndex));
            } else {
                item = null;
            }
            return item;
        } finally {
            // Only the cursor is closed here. The query is not touched, so another call reuses the
            // same bound query.
            cursor.close();
        }
    }

    // The query is released only when this callable is collected
    @Override
    public void finalize() {
        query.k();
    }
}
