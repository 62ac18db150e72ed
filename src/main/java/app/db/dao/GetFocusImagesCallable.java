/*
 * Turns the rows of a focus image query built by FocusImageDaoImpl.imagesForFocusAndGender into
 * FocusImageEntity objects. Focus and gender strings are decoded through the owner's converters,
 * and the cursor and pooled query are freed afterwards.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.workout.entity.FocusImageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetFocusImagesCallable implements Callable<List<FocusImageEntity>> {

    public final RoomSQLiteQuery query;

    public final FocusImageDaoImpl owner;

    public GetFocusImagesCallable(FocusImageDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final List<FocusImageEntity> call() {
        Cursor cursor = DBUtil.query(owner.database, query, false, null);
        try {
            int idIndex, languageIndex, focusIndex, genderIndex, urlIndex;
            // Columns are located by name, so the column order of SELECT * does not matter. A
            // missing column throws IllegalArgumentException before the loop starts.
            idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            focusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "focus");
            genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            ArrayList<FocusImageEntity> result = new ArrayList<FocusImageEntity>(cursor.getCount());
            // Each row becomes one entity built from five values: id, language, decoded focus,
            // decoded gender and url. Zero rows gives an empty list.
            while (cursor.moveToNext())
                result.add(new FocusImageEntity(cursor.getString(idIndex),
                        cursor.getString(languageIndex),
                        owner.focusConverter.fromString(cursor.getString(focusIndex)),
                        owner.genderConverter.fromString(cursor.getString(genderIndex)),
                        cursor.getString(urlIndex)));
            return result;
        } finally {
            // release returns the query to Room's pool even when decoding throws, so the same
            // callable cannot be run twice.
            cursor.close();
            query.release();
        }
    }
}
