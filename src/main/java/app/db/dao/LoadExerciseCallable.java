/*
 * Reads the first row of a prepared query into a SoundEntity, or returns null when there is none;
 * later rows are ignored. Every column is read as a string except value, which is read as an int.
 * The query is released in finally, so an instance is single use.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.SoundEntity;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class LoadExerciseCallable implements Callable {
    public final SoundDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LoadExerciseCallable(SoundDaoImpl soundDao, RoomSQLiteQuery roomSqlQuery) {
        this.dao = soundDao;
        this.query = roomSqlQuery;
    }

    @Override
    public Object call() {
        RoomDatabase roomDatabase = this.dao.database;
        RoomSQLiteQuery roomSqlQuery = this.query;
        Cursor query = DBUtil.query(roomDatabase, roomSqlQuery, false, null);
        // Starts as null so that an empty cursor falls straight through to returning null.
        SoundEntity soundEntity = null;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(query, "language");
            int textIndex = CursorUtil.getColumnIndexOrThrow(query, "text");
            int audioTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "audioType");
            int audioIndex = CursorUtil.getColumnIndexOrThrow(query, "audio");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(query, "value");
            int alternationTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "alternationType");
            if (query.moveToFirst()) {
                SoundEntity soundEntity2 = new SoundEntity(query.getString(idIndex), query.getString(languageIndex), query.getString(textIndex), query.getString(audioTypeIndex), query.getString(audioIndex), query.getInt(valueIndex), query.getString(alternationTypeIndex));
                soundEntity = soundEntity2;
            }
            return soundEntity;
        } finally {
            // The cursor is closed first, then the query goes back to Room's pool.
            query.close();
            this.query.release();
        }
    }
}
