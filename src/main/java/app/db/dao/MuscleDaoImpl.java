package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.workout.entity.MuscleEntity;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for muscle_table, which has one insertion path.
 */
public final class MuscleDaoImpl implements MuscleDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<MuscleEntity> insertAdapter;

    public MuscleDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<MuscleEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE lets re-inserting a muscle with an existing key overwrite its
                // language and name instead of failing.
                return "INSERT OR REPLACE INTO `muscle_table` (`id`,`language`,`name`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MuscleEntity value) {
                // Null fields are bound as SQL NULL; whether the table accepts them depends on its
                // schema.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.language == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.language);
                }
                if (value.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.name);
                }
            }
        };
        // Allocated and discarded; never stored
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * The unchecked cast throws ClassCastException if items is not a MuscleEntity array. The
     * insert runs inside a Room transaction on a coroutine.
     */
    public Object insertMuscles(Object[] items, Continuation $completion) {
        MuscleEntity[] muscles = (MuscleEntity[]) items;
        return CoroutinesRoom.execute(database, true, new InsertMusclesCallable(this, muscles), $completion);
    }
}
