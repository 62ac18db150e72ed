package app.db.dao;

import android.database.Cursor;

import app.workout.entity.SoundEntity;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room-style DAO for sound_table; each query runs through the database handle and completes a
 * suspend continuation.
 */
public final class SoundDaoImpl implements SoundDao {
    public final e0.w.o database;

    public final e0.w.k<SoundEntity> insertionAdapter;

    public SoundDaoImpl(final e0.w.o __db) {
        super();
        database = __db;
        // Column order in the SQL fixes the bind indexes below: id=1 through alternationType=7.
        insertionAdapter = new e0.w.k<SoundEntity>(__db) {
            public String b() {
                // OR REPLACE means a row whose key already exists is overwritten rather than
                // rejected, so insertAll also updates.
                return "INSERT OR REPLACE INTO `sound_table` (`id`,`language`,`text`,`audioType`,`audio`,`value`,`alternationType`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e0.y.a.f stmt, SoundEntity value) {
                // Null fields bind SQL NULL; a nonnull value binds as text at the same index.
                if (value.id == null) {
                    stmt.h0(1);
                } else {
                    stmt.n(1, value.id);
                }
                if (value.language == null) {
                    stmt.h0(2);
                } else {
                    stmt.n(2, value.language);
                }
                if (value.text == null) {
                    stmt.h0(3);
                } else {
                    stmt.n(3, value.text);
                }
                if (value.audioType == null) {
                    stmt.h0(4);
                } else {
                    stmt.n(4, value.audioType);
                }
                if (value.audio == null) {
                    stmt.h0(5);
                } else {
                    stmt.n(5, value.audio);
                }
                // value is a primitive int, so it is always bound and never NULL.
                stmt.K(6, value.value);
                if (value.alternationType == null) {
                    stmt.h0(7);
                } else {
                    stmt.n(7, value.alternationType);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insertAll(final Object[] entities,
            final i0.r.d $completion) {
        // The true flag runs the insert inside a transaction, so all entities land together or
        // none do.
        return e0.w.g.b(this.database, true,
                new InsertExercisesCallable(this, (SoundEntity[]) entities), $completion);
    }

    @Override
    public Object findByValueAndType(final int value, final String alternationType,
            final String audioType,
            final i0.r.d<? super SoundEntity> $completion) {
        // All three columns must match; a NULL alternationType bound with = matches no row in SQL,
        // so passing null always yields null.
        final e0.w.q _statement = e0.w.q.f("SELECT * FROM sound_table WHERE value = ? AND alternationType = ? AND audioType = ?", 3);
        _statement.K(1, value);
        if (alternationType == null) {
            _statement.h0(2);
        } else {
            _statement.n(2, alternationType);
        }
        // audioType is bound without a null check, so callers must pass a nonnull value.
        _statement.n(3, audioType);
        return e0.w.g.b(this.database, false, new Callable<SoundEntity>() {
            public SoundEntity call() {
                final Cursor _cursor = e0.w.x.b_2.b(SoundDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = e0.s.u0.a.y(_cursor, "id");
                    final int _cursorIndexOfLanguage = e0.s.u0.a.y(_cursor, "language");
                    final int _cursorIndexOfText = e0.s.u0.a.y(_cursor, "text");
                    final int _cursorIndexOfAudioType = e0.s.u0.a.y(_cursor, "audioType");
                    final int _cursorIndexOfAudio = e0.s.u0.a.y(_cursor, "audio");
                    final int _cursorIndexOfValue = e0.s.u0.a.y(_cursor, "value");
                    final int _cursorIndexOfAlternationType = e0.s.u0.a.y(_cursor, "alternationType");
                    final SoundEntity _result;
                    // Only the first matching row is read; further matches are ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        final String _tmpText;
                        _tmpText = _cursor.getString(_cursorIndexOfText);
                        final String _tmpAudioType;
                        _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType);
                        final String _tmpAudio;
                        _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        final String _tmpAlternationType;
                        _tmpAlternationType = _cursor.getString(_cursorIndexOfAlternationType);
                        _result = new SoundEntity(_tmpId,_tmpLanguage,_tmpText,_tmpAudioType,_tmpAudio,_tmpValue,_tmpAlternationType);
                    } else {
                        // No match returns null rather than throwing.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Cursor and statement are released even when reading fails, so each call owns
                    // and frees its own statement.
                    _cursor.close();
                    _statement.k();
                }
            }
        }, $completion);
    }
}
