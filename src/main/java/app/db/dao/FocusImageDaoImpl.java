package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.FocusConverter;
import app.db.converter.GenderConverter;
import app.workout.entity.FocusImageEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room data access for focus images, with converters for the focus and gender columns.
 */
public final class FocusImageDaoImpl implements FocusImageDao {
    public final FocusConverter focusConverter = new FocusConverter();

    public final GenderConverter genderConverter = new GenderConverter();

    public final RoomDatabase database;

    /**
     * One insertion adapter serves every insert call; its statement is built once from the query
     * below.
     */
    public final EntityInsertionAdapter<FocusImageEntity> insertionAdapter;

    public FocusImageDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<FocusImageEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE: a row with a conflicting key is deleted and replaced, so
                // re-inserting the same id overwrites the old url and fields instead of failing.
                return "INSERT OR REPLACE INTO `focus_image_table` (`id`,`language`,`focus`,`gender`,`url`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FocusImageEntity entity) {
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
                if (entity.getLanguage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getLanguage());
                }
                final String _tmp = FocusImageDaoImpl.this.focusConverter.toDatabaseValue(entity.getFocus());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                final String _tmp_1 = FocusImageDaoImpl.this.genderConverter.toDatabaseValue(entity.getGender());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (entity.getUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getUrl());
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insert(final FocusImageEntity[] entities,
            Continuation<? super Unit> continuation) {
        // Inserts the whole array in one transaction through the callable; an empty array writes
        // nothing.
        return CoroutinesRoom.execute(database, true, new InsertFocusImagesCallable(this, entities), continuation);
    }
}
