package app.db.dao;

import app.workout.entity.BodyPartEntity;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room access for body_part_table. Only a replace-style bulk insert is provided.
 */
public final class BodyPartDaoImpl implements BodyPartDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<BodyPartEntity> insertionAdapter;

    public BodyPartDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row with an existing key is replaced, not rejected.
                return "INSERT OR REPLACE INTO `body_part_table` (`id`,`language`,`name`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object s) {
                BodyPartEntity entity = (BodyPartEntity)s;
                // Each of the three columns is bound either as a string or as NULL; the parameter
                // numbers follow the column order in the query.
                String s1 = entity.id;
                if(s1 == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindString(1, s1);
                }

                String s2 = entity.language;
                if(s2 == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, s2);
                }

                String s3 = entity.name;
                if(s3 == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, s3);
                }
            }
        };
        // These AtomicBoolean objects are created and never kept.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insertBodyParts(Object[] item, Continuation continuation) {
        // The array must hold BodyPartEntity, or the cast throws. true makes Room run the insert
        // in a transaction.
        BodyPartEntity[] bodyParts = (BodyPartEntity[]) item;
        return CoroutinesRoom.execute(this.database, true, new InsertBodyPartsCallable(this, bodyParts), continuation);
    }
}
