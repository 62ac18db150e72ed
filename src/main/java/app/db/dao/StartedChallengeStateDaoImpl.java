package app.db.dao;

import android.database.Cursor;

import app.db.converter.DateConverter;
import app.workout.entity.StartedChallengeStateEntity;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores and reads one progress row per challenge, keyed by challengeId; writes replace any
 * existing row with the same key.
 */
public final class StartedChallengeStateDaoImpl implements StartedChallengeStateStore {
    public final DateConverter dateConverter = new DateConverter();
    public final e0.w.o database;
    public final e0.w.k<StartedChallengeStateEntity> insertionAdapter;

    public StartedChallengeStateDaoImpl(e0.w.o database) {
        this.database = database;
        // Binds entity fields to the five placeholders in the order listed by the INSERT text;
        // reordering columns there requires reordering these binds.
        this.insertionAdapter = new e0.w.k(database) {
            @Override
            public void d(e0.y.a.f statement, Object obj) {
                StartedChallengeStateEntity startedChallengeStateEntity = (StartedChallengeStateEntity) obj;
                String str = startedChallengeStateEntity.challengeId;
                // A null challengeId is bound as SQL NULL rather than passed as a string.
                if (str == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, str);
                }
                statement.K(2, startedChallengeStateEntity.level);
                statement.K(3, startedChallengeStateEntity.daysCompleted);
                // A null lastCompletedDayDate is stored as NULL, and reads turn NULL back into a
                // null Date.
                Long timestamp = StartedChallengeStateDaoImpl.this.dateConverter.toTimestamp(startedChallengeStateEntity.lastCompletedDayDate);
                if (timestamp == null) {
                    statement.h0(4);
                } else {
                    statement.K(4, timestamp);
                }
                statement.K(5, startedChallengeStateEntity.currentConsecutiveDays);
            }

            @Override
            public String b() {
                // INSERT OR REPLACE means inserting a state for a challenge that already has one
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `started_challenge_state_table` (`challengeId`,`level`,`daysCompleted`,`lastCompletedDayDate`,`currentConsecutiveDays`) VALUES (?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insert(Object obj, i0.r.d<? super i0.n> continuation) {
        StartedChallengeStateEntity startedChallengeStateEntity = (StartedChallengeStateEntity) obj;
        // The second argument asks for the write to run inside a transaction.
        return e0.w.g.b(this.database, true, new InsertTransaction(this, startedChallengeStateEntity), continuation);
    }

    /**
     * Returns the stored state for one challenge, or null when no row matches.
     */
    public Object getChallengeState(String str, i0.r.d<? super StartedChallengeStateEntity> continuation) {
        // The query has one placeholder, bound just below.
        final e0.w.q query = e0.w.q.f("SELECT * FROM started_challenge_state_table WHERE challengeId = ?", 1);
        // With a null id the placeholder is NULL, and "challengeId = NULL" matches no row, so the
        // result is null.
        if (str == null) {
            query.h0(1);
        } else {
            query.n(1, str);
        }
        return e0.w.g.b(this.database, false, new Callable<StartedChallengeStateEntity>() {
            @Override
            public StartedChallengeStateEntity call() throws Exception {
                StartedChallengeStateEntity startedChallengeStateEntity;
                Cursor cursor = e0.w.x.b_2.b(StartedChallengeStateDaoImpl.this.database, query, false, null);
                try {
                    // Column indexes are looked up by name, so a change in SELECT * column order
                    // does not shift the reads below.
                    int y = e0.s.u0.a.y(cursor, "challengeId");
                    int y2 = e0.s.u0.a.y(cursor, "level");
                    int y3 = e0.s.u0.a.y(cursor, "daysCompleted");
                    int y4 = e0.s.u0.a.y(cursor, "lastCompletedDayDate");
                    int y5 = e0.s.u0.a.y(cursor, "currentConsecutiveDays");
                    // Only the first row is read; any extra rows are ignored.
                    if (cursor.moveToFirst()) {
                        String string = cursor.getString(y);
                        int i = cursor.getInt(y2);
                        int i2 = cursor.getInt(y3);
                        Long valueOf = cursor.isNull(y4) ? null : Long.valueOf(cursor.getLong(y4));
                        Date date = StartedChallengeStateDaoImpl.this.dateConverter.fromTimestamp(valueOf);
                        int i3 = cursor.getInt(y5);
                        startedChallengeStateEntity = new StartedChallengeStateEntity(string, i, i2, date, i3);
                    } else {
                        startedChallengeStateEntity = null;
                    }
                    return startedChallengeStateEntity;
                } finally {
                    // The query is released after the cursor closes, so the callable can run only
                    // once.
                    cursor.close();
                    query.k();
                }
            }
        }, continuation);
    }
}
