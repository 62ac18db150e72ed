/*
 * Turns the cursor of a set_table query into SetEntity objects, one per row in cursor order.
 * CircuitDaoImpl builds and binds the query and passes it in together with the DAO. The call
 * method runs the query on the DAO's database, copies each column into a new SetEntity and
 * converts the stored type id back to a SetType. The query is released in the finally block, so
 * each instance can run only once.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.SetEntity;
import app.workout.entity.SetType;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.Callable;

// Reads the sets of the query result
public class CircuitListCallable implements Callable<List<SetEntity>> {
    public final CircuitDaoImpl dao;
    public final RoomSQLiteQuery query;

    public CircuitListCallable(CircuitDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<SetEntity> call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Column positions are looked up once before the loop; a missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException before any row is read.
            int circuitIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "circuitId");
            int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int repetitionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repetitions");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int exerciseIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exerciseId");
            // Sized by the row count so the list does not grow while it is filled.
            final List<SetEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SetEntity _item = new SetEntity();
                String _tmpCircuitId;
                if (cursor.isNull(circuitIdIndex)) {
                    _tmpCircuitId = null;
                }
                else {
                    _tmpCircuitId = cursor.getString(circuitIdIndex);
                }
                _item.circuitId = _tmpCircuitId;
                final int _tmpOrder;
                // Read without a NULL check, so a NULL order comes back as 0 from Android's SQLite
                // cursor.
                _tmpOrder = cursor.getInt(orderIndex);
                _item.order = _tmpOrder;
                final String _tmpType;
                if (cursor.isNull(typeIndex)) {
                    _tmpType = null;
                }
                else {
                    _tmpType = cursor.getString(typeIndex);
                }
                // Looks the set type up by its stored id
                SetType _tmpType_1 = null;
                // A linear scan over all SetType constants; Objects.equals also matches a NULL
                // stored type to a constant whose id is null, if one exists.
                for (SetType setType : SetType.values()) {
                    if (Objects.equals(setType.id, _tmpType)) {
                        _tmpType_1 = setType;
                        break;
                    }
                }
                // A stored id that matches no constant aborts the whole read: the exception leaves
                // call, and the finally block still closes the cursor and releases the query.
                if (_tmpType_1 == null) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                _item.type = _tmpType_1;
                final int _tmpRepetitions;
                _tmpRepetitions = cursor.getInt(repetitionsIndex);
                _item.repetitions = _tmpRepetitions;
                final int _tmpDuration;
                _tmpDuration = cursor.getInt(durationIndex);
                _item.duration = _tmpDuration;
                final String _tmpExerciseId;
                if (cursor.isNull(exerciseIdIndex)) {
                    _tmpExerciseId = null;
                }
                else {
                    _tmpExerciseId = cursor.getString(exerciseIdIndex);
                }
                _item.exerciseId = _tmpExerciseId;
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            // Releasing returns the query to Room's pool, after which this instance must not be
            // called again.
            query.release();
        }
    }
}
