/*
 * Reads shown notification rows into ShownNotificationEntity objects. The identifier is read as
 * text, the type is decoded by the owner's typeConverter, and showDate is turned from stored epoch
 * seconds back into a LocalDateTime. The cursor and pooled query are freed in finally.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.workout.entity.NotificationType;
import app.workout.entity.ShownNotificationEntity;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetShownNotificationsCallable implements Callable<List<ShownNotificationEntity>> {

    public final RoomSQLiteQuery query;

    public final ShownNotificationDaoImpl owner;

    public GetShownNotificationsCallable(ShownNotificationDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final List<ShownNotificationEntity> call() {
        Cursor cursor = DBUtil.query(owner.database, query, false, null);
        try {
            // Presized from the row count. Zero rows produce an empty list.
            ArrayList<ShownNotificationEntity> result = new ArrayList<ShownNotificationEntity>(cursor.getCount());
            // Positions are resolved by name once, so the column order in the table does not
            // matter.
            final int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
            final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int showDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "showDate");
            while (cursor.moveToNext()) {
                final String identifier = cursor.getString(identifierIndex);
                NotificationType type = owner.typeConverter.fromString(cursor.getString(typeIndex));
                LocalDateTime showDate;
                // A NULL showDate column is checked first and stays null, so getLong is only
                // reached for stored numbers.
                if (cursor.isNull(showDateIndex)) {
                    showDate = null;
                } else {
                    // Converts inline instead of through the owner's dateConverter. The seconds
                    // are read as UTC wall-clock time, so a stored 3600 becomes one hour past the
                    // start of the epoch, whatever the device's time zone.
                    showDate = Instant.ofEpochSecond(cursor.getLong(showDateIndex)).atOffset(ZoneOffset.UTC).toLocalDateTime();
                }

                result.add(new ShownNotificationEntity(identifier, type, showDate));
            }

            return result;
        } finally {
            // Both the cursor and the pooled query are freed even when reading fails, so the
            // callable is good for one call only.
            cursor.close();
            query.release();
        }
    }
}
