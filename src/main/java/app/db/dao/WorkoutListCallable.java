package app.db.dao;

import android.database.Cursor;

import app.workout.entity.ExerciseEntity;

import e0.w.q;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class WorkoutListCallable implements Callable<List<ExerciseEntity>> {
    public final ExerciseDaoImpl dao;
    public final q query;

    /**
     * @param q query
     */
    public WorkoutListCallable(ExerciseDaoImpl dao, q q) {
        this.dao = dao;
        this.query = q;
    }

    @Override
    public List<ExerciseEntity> call() {
        // Reads the whole result set eagerly, so the cursor can be closed before the list is
        // returned.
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

            // The row count only sizes the list up front; the loop below decides how many items
            // are added.
            final List<ExerciseEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final ExerciseEntity item = new ExerciseEntity();

                // Set values for each column
                item.setId(cursor.getString(idIndex));
                item.setLanguage(cursor.getString(languageIndex));
                item.setName(cursor.getString(nameIndex));

                final String description1 = cursor.getString(descriptionIndex);
                // Description, level and alternation type are stored as strings and turned back
                // into their types by the converters held on the DAO.
                item.setDescription(dao.descriptionConverter.toDescription(description1));

                item.setFocus(cursor.getString(focusIndex));

                final String level1 = cursor.getString(levelIndex);
                item.setLevel(dao.levelConverter.toLevel(level1));

                final String alternationType1 = cursor.getString(alternationTypeIndex);
                item.setAlternationType(dao.alternationTypeConverter.toAlternationType(alternationType1));

                // These three fields are assigned directly rather than through setters.
                item.alternativeEasier = cursor.getString(alternativeEasierIndex);
                item.alternativeSame = cursor.getString(alternativeSameIndex);
                item.alternativeHarder = cursor.getString(alternativeHarderIndex);
                item.setLargePreview(cursor.getString(largePreviewIndex));
                item.setSmallPreview(cursor.getString(smallPreviewIndex));
                item.setVideo(cursor.getString(videoIndex));
                item.setSound(cursor.getString(soundIndex));

                list.add(item);
            }
            return list;
        } finally {
            // The cursor is closed and the query released even when mapping a row throws, so
            // neither leaks after one call.
            cursor.close();
            query.k();
        }
    }
}
