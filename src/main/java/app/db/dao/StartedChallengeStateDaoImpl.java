/*
 * Keeps one progress row per challenge in started_challenge_state_table, keyed by challengeId.
 * Writes go through insert-or-replace, update and delete adapters, run through CoroutinesRoom in
 * write transactions. Reads bind the challenge id into a Room query and map the matching row,
 * converting lastCompletedDayDate between Date and a nullable Long timestamp through the shared
 * DateConverter. The one-shot read releases its query after a single run, while the observing
 * flows hand theirs to callables that keep it for repeated runs.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.DateConverter;
import app.workout.entity.StartedChallengeStateEntity;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class StartedChallengeStateDaoImpl implements StartedChallengeStateDao {
    /**
     * Used in both directions: Date to Long when binding and Long to Date when reading
     * lastCompletedDayDate.
     */
    public final DateConverter dateConverter = new DateConverter();
    public final RoomDatabase database;
    public final EntityInsertionAdapter<StartedChallengeStateEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<StartedChallengeStateEntity> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<StartedChallengeStateEntity> updateAdapter;

    public StartedChallengeStateDaoImpl(RoomDatabase database) {
        this.database = database;
        // Five placeholders, bound in the column order of the INSERT below.
        this.insertionAdapter = new EntityInsertionAdapter<StartedChallengeStateEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StartedChallengeStateEntity startedChallengeStateEntity) {
                String str = startedChallengeStateEntity.challengeId;
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                // level and daysCompleted are bound at placeholders 2 and 3 with no null branch.
                statement.bindLong(2, startedChallengeStateEntity.level);
                statement.bindLong(3, startedChallengeStateEntity.daysCompleted);
                // A null Long from the converter stores NULL at placeholder 4.
                Long timestamp = StartedChallengeStateDaoImpl.this.dateConverter.toTimestamp(startedChallengeStateEntity.lastCompletedDayDate);
                if (timestamp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, timestamp);
                }
                statement.bindLong(5, startedChallengeStateEntity.currentConsecutiveDays);
            }

            @Override
            public String createQuery() {
                // OR REPLACE overwrites the stored state when the same challengeId is inserted
                // again.
                return "INSERT OR REPLACE INTO `started_challenge_state_table` (`challengeId`,`level`,`daysCompleted`,`lastCompletedDayDate`,`currentConsecutiveDays`) VALUES (?,?,?,?,?)";
            }
        };
        // Deletes by challengeId alone; the other fields of the entity play no part.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<StartedChallengeStateEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StartedChallengeStateEntity entity) {
                // A null challengeId binds NULL, which never matches in SQL, so nothing is
                // deleted.
                if (entity.challengeId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.challengeId);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `started_challenge_state_table` WHERE `challengeId` = ?";
            }
        };
        // Binds six placeholders: the five new column values, then the challengeId again for the
        // WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<StartedChallengeStateEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StartedChallengeStateEntity entity) {
                if (entity.challengeId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.challengeId);
                }
                statement.bindLong(2, entity.level);
                statement.bindLong(3, entity.daysCompleted);
                Long timestamp = StartedChallengeStateDaoImpl.this.dateConverter.toTimestamp(entity.lastCompletedDayDate);
                if (timestamp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, timestamp);
                }
                statement.bindLong(5, entity.currentConsecutiveDays);
                // Placeholder 6 picks the row to rewrite; an id with no stored row updates
                // nothing.
                if (entity.challengeId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.challengeId);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT stops this statement on a constraint violation.
                return "UPDATE OR ABORT `started_challenge_state_table` SET `challengeId` = ?,`level` = ?,`daysCompleted` = ?,`lastCompletedDayDate` = ?,`currentConsecutiveDays` = ? WHERE `challengeId` = ?";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insert(StartedChallengeStateEntity startedChallengeStateEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertTransaction(this, startedChallengeStateEntity), continuation);
    }

    @Override
    public Object getChallengeState(String str, Continuation<? super StartedChallengeStateEntity> continuation) {
        // Placeholder count is 1, for the challenge id.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM started_challenge_state_table WHERE challengeId = ?", 1);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        // One-shot read run without a transaction; it maps like StartedChallengeStateQuery but
        // releases its query in finally.
        return CoroutinesRoom.execute(this.database, false, new Callable<StartedChallengeStateEntity>() {
            @Override
            public StartedChallengeStateEntity call() throws Exception {
                StartedChallengeStateEntity startedChallengeStateEntity;
                Cursor cursor = DBUtil.query(StartedChallengeStateDaoImpl.this.database, query, false, null);
                try {
                    int y = CursorUtil.getColumnIndexOrThrow(cursor, "challengeId");
                    int y2 = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                    int y3 = CursorUtil.getColumnIndexOrThrow(cursor, "daysCompleted");
                    int y4 = CursorUtil.getColumnIndexOrThrow(cursor, "lastCompletedDayDate");
                    int y5 = CursorUtil.getColumnIndexOrThrow(cursor, "currentConsecutiveDays");
                    // Only the first row is read; with no row for the id the result is null.
                    if (cursor.moveToFirst()) {
                        String string = cursor.getString(y);
                        int i = cursor.getInt(y2);
                        int i2 = cursor.getInt(y3);
                        // A NULL timestamp stays null before conversion instead of being read as a
                        // number.
                        Long valueOf = cursor.isNull(y4) ? null : Long.valueOf(cursor.getLong(y4));
                        Date date = StartedChallengeStateDaoImpl.this.dateConverter.fromTimestamp(valueOf);
                        int i3 = cursor.getInt(y5);
                        startedChallengeStateEntity = new StartedChallengeStateEntity(string, i, i2, date, i3);
                    } else {
                        startedChallengeStateEntity = null;
                    }
                    return startedChallengeStateEntity;
                } finally {
                    cursor.close();
                    // Released after this single run, since the query is not used again.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final StartedChallengeStateEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // handle runs the UPDATE for this entity; if it throws, the success mark is
                    // skipped and endTransaction rolls the change back.
                    updateAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final StartedChallengeStateEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Committed only when handle returns normally; otherwise the delete is rolled
                    // back.
                    deletionAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Emits the state of one challenge, or null while it has none, and again on every change of
     * the table.
     */
    @Override
    public Flow<StartedChallengeStateEntity> observeChallengeState(String challengeId) {
        // A null challengeId binds NULL, which matches no row, so that flow would emit null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM started_challenge_state_table WHERE challengeId = ?", 1);
        if (challengeId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, challengeId);
        }
        // StartedChallengeStateQuery keeps the query between runs, which this flow needs to
        // re-query on every change.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"started_challenge_state_table"}, new StartedChallengeStateQuery(this, query));
    }

    /**
     * Emits every started challenge's state, and again on every change of the table.
     */
    @Override
    public Flow<List<StartedChallengeStateEntity>> observeStartedChallenges() {
        // No placeholders; every row of the table is read.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM started_challenge_state_table", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"started_challenge_state_table"}, new ChallengeProgressQuery(this, query));
    }
}
