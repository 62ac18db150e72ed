/*
 * Converts every row of the owning NotificationDaoImpl's query into a NotificationEntity from
 * identifier, decoded type, title and message. The type string is decoded by the owner's
 * typeConverter, and the cursor and pooled query are freed in finally.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dormevan.thirtydayfitness.db.entity.NotificationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetNotificationsCallable implements Callable<List<NotificationEntity>> {

    public final RoomSQLiteQuery query;

    public final NotificationDaoImpl owner;

    public GetNotificationsCallable(NotificationDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final List<NotificationEntity> call() {
        Cursor cursor = DBUtil.query(owner.database, query, false, null);
        try {
            int identifierIndex, typeIndex, titleIndex, messageIndex;
            // All four column positions are resolved by name before reading. A result missing any
            // of them throws IllegalArgumentException.
            identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
            typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            ArrayList<NotificationEntity> result = new ArrayList<NotificationEntity>(cursor.getCount());
            // One entity per row, in cursor order. An empty table gives an empty list.
            while (cursor.moveToNext())
                result.add(new NotificationEntity(
                    cursor.getString(identifierIndex),
                    owner.typeConverter.fromString(cursor.getString(typeIndex)),
                    cursor.getString(titleIndex),
                    cursor.getString(messageIndex)));
            return result;
        } finally {
            // Runs even if decoding a type fails. After release the query belongs to Room's pool
            // again, so this object is single-use.
            cursor.close();
            query.release();
        }
    }
}
