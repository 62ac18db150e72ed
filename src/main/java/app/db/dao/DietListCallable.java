/*
 * Converts each row of a diet_table query into a DietEntity, keeping cursor order. DietDaoImpl
 * passes it to CoroutinesRoom.createFlow, so call may run many times on the same query, once per
 * emission. Each run opens and closes its own cursor. For that reason the query is released only
 * in finalize, not after a run.
 */
package app.db.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.workout.entity.DietEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Reads the diets of the query result
public class DietListCallable implements Callable<List<DietEntity>> {
    public final DietDaoImpl dao;
    public final RoomSQLiteQuery query;

    public DietListCallable(DietDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<DietEntity> call() {
        // A fresh cursor is opened on every run, so each emitted list is built independently of
        // earlier ones.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Indexes are resolved on every run; a missing column throws IllegalArgumentException
            // before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int shortDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shortDescription");
            int longDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longDescription");
            int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
            int isStandardIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isStandard");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            // Capacity matches the row count of this run.
            final List<DietEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DietEntity _item;
                final String _tmpId;
                if (cursor.isNull(idIndex)) {
                    _tmpId = null;
                } else {
                    _tmpId = cursor.getString(idIndex);
                }
                final String _tmpName;
                if (cursor.isNull(nameIndex)) {
                    _tmpName = null;
                } else {
                    _tmpName = cursor.getString(nameIndex);
                }
                final String _tmpShortDescription;
                if (cursor.isNull(shortDescriptionIndex)) {
                    _tmpShortDescription = null;
                } else {
                    _tmpShortDescription = cursor.getString(shortDescriptionIndex);
                }
                final String _tmpLongDescription;
                if (cursor.isNull(longDescriptionIndex)) {
                    _tmpLongDescription = null;
                } else {
                    _tmpLongDescription = cursor.getString(longDescriptionIndex);
                }
                final int _tmpOrder;
                // The order column has no NULL check, so a NULL value reads as 0 from Android's
                // SQLite cursor.
                _tmpOrder = cursor.getInt(orderIndex);
                final boolean _tmpIsStandard;
                final int _tmp;
                _tmp = cursor.getInt(isStandardIndex);
                // Any nonzero integer counts as true: 1 gives true and 0 gives false, matching the
                // 1 and 0 written by DietDaoImpl.
                _tmpIsStandard = _tmp != 0;

                final String _tmpImage;
                if (cursor.isNull(imageIndex)) {
                    _tmpImage = null;
                } else {
                    _tmpImage = cursor.getString(imageIndex);
                }

                // Arguments follow DietEntity's constructor order; putting two string columns in
                // each other's place would still compile but swap those fields.
                _item = new DietEntity(_tmpId, _tmpName, _tmpShortDescription,
                        _tmpLongDescription, _tmpOrder, _tmpIsStandard, _tmpImage);
                result.add(_item);
            }
            return result;
        } finally {
            // Only the cursor is closed here; the query stays acquired for the next run of the
            // flow.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Returns the pooled query once the garbage collector finalizes this callable, which can
        // happen only after nothing holds it any longer.
        query.release();
    }
}
