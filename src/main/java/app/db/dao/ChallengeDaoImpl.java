/*
 * Implements ChallengeDao over a RoomDatabase. Each write hands a Callable to
 * CoroutinesRoom.execute with the transaction flag set, and the Callable brackets one adapter call
 * between beginTransaction and endTransaction. Each read binds a RoomSQLiteQuery before execute
 * and lets a Callable map cursor rows to ChallengeEntity objects. The adapters and converters are
 * public fields because ChallengeArrayInsert and ChallengeQuery reach into them directly. The same
 * two converters turn gender and focuses into strings on write and back on read, so both
 * directions must agree on one format.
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

import app.db.converter.FocusListConverter;
import app.db.converter.GenderConverter;
import app.workout.entity.ChallengeEntity;
import app.workout.entity.Gender;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Writes and reads challenges in challenge_table. INSERT OR REPLACE means a row with a conflicting
 * key is replaced rather than rejected.
 */
public final class ChallengeDaoImpl implements ChallengeDao {
  /**
   * Shared by every adapter, transaction and query here and by ChallengeArrayInsert and
   * ChallengeQuery.
   */
  public final RoomDatabase __db;

  /**
   * Used by ChallengeArrayInsert for both insert and insertChallenges; its bind order must match
   * the column list in its query.
   */
  public final EntityInsertionAdapter<ChallengeEntity> __insertionAdapterOfChallengeEntity;

  /**
   * Deletes by id only; the other entity fields are ignored.
   */
  public final EntityDeletionOrUpdateAdapter<ChallengeEntity> __deletionAdapterOfChallengeEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<ChallengeEntity> __updateAdapterOfChallengeEntity;

  /**
   * Used by both write adapters and both read paths, so a stored gender string is always one this
   * converter can read back.
   */
  public final GenderConverter __genderConverter = new GenderConverter();

  /**
   * Stores the focus list as one text column; reads in getChallenge and ChallengeQuery parse it
   * with fromString.
   */
  public final FocusListConverter __workoutFocusConverter = new FocusListConverter();

  public ChallengeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Parameters 1 to 7 follow the column order in createQuery; a null string field binds SQL NULL
    // rather than failing.
    this.__insertionAdapterOfChallengeEntity = new EntityInsertionAdapter<ChallengeEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, ChallengeEntity entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.language == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.language);
        }
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.description == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.description);
        }
        if (entity.image == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.image);
        }
        // The gender is converted first; a null result from the converter is stored as NULL in
        // column 6.
        String _tmp = ChallengeDaoImpl.this.__genderConverter.toDbString(entity.gender);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        // Unlike the other columns, the focus string is bound without a null check.
        String _tmp_1 = ChallengeDaoImpl.this.__workoutFocusConverter.toDbString(entity.focuses);
        statement.bindString(7, _tmp_1);
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `challenge_table` (`id`,`language`,`name`,`description`,`image`,`gender`,`focuses`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    // Binds only parameter 1, the id, because the WHERE clause is the only placeholder.
    this.__deletionAdapterOfChallengeEntity = new EntityDeletionOrUpdateAdapter<ChallengeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `challenge_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChallengeEntity entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
      }
    };
    // The statement has eight parameters: seven for SET and the eighth for the WHERE id.
    this.__updateAdapterOfChallengeEntity = new EntityDeletionOrUpdateAdapter<ChallengeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement instead of replacing another
        // row.
        return "UPDATE OR ABORT `challenge_table` SET `id` = ?,`language` = ?,`name` = ?,`description` = ?,`image` = ?,`gender` = ?,`focuses` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChallengeEntity entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.language == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.language);
        }
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.description == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.description);
        }
        if (entity.image == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.image);
        }
        String _tmp = ChallengeDaoImpl.this.__genderConverter.toDbString(entity.gender);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        String _tmp_1 = ChallengeDaoImpl.this.__workoutFocusConverter.toDbString(entity.focuses);
        statement.bindString(7, _tmp_1);
        // Parameter 8 repeats the entity's id, so the row matched is the one with this id and SET
        // id writes the same value back.
        if (entity.id == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.id);
        }
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * The insert runs in a transaction.
   */
  @Override
  public Object insertChallenges(ChallengeEntity[] challenges, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new ChallengeArrayInsert(this, challenges), continuation);
  }

  @Override
  public Object insert(ChallengeEntity entity, Continuation<? super Unit> continuation) {
    // A single entity is wrapped in a one-element array so it reuses ChallengeArrayInsert and gets
    // the same transaction and replace behaviour.
    return CoroutinesRoom.execute(this.__db, true, new ChallengeArrayInsert(this, new ChallengeEntity[]{entity}), continuation);
  }

  @Override
  public Object update(final ChallengeEntity entity, Continuation<? super Unit> continuation) {
    // The update runs in its own transaction; if handle throws, endTransaction rolls it back.
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is dropped; an id with no row simply
          // changes nothing.
          __updateAdapterOfChallengeEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final ChallengeEntity entity, Continuation<? super Unit> continuation) {
    // Same transaction bracket as update, but removing the row that matches the entity's id.
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Deleting an id that has no row affects zero rows and raises no error.
          __deletionAdapterOfChallengeEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the challenge with this id, or null when no row matches.
   */
  @Override
  public Object getChallenge(String challengeId, Continuation<? super ChallengeEntity> continuation) {
    // The statement is bound here on the caller's thread and released inside the Callable once the
    // query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM challenge_table WHERE id = ?", 1);
    if (challengeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, challengeId);
    }
    return CoroutinesRoom.execute(this.__db, false, new Callable<ChallengeEntity>() {
      @Override
      public ChallengeEntity call() {
        // The false flag passed to execute means this read runs outside a transaction.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfFocuses = CursorUtil.getColumnIndexOrThrow(_cursor, "focuses");
          final ChallengeEntity _result;
          // Only the first row is mapped; with id as the match key at most one row is expected,
          // and an empty cursor gives null.
          if (_cursor.moveToFirst()) {
            final Gender _tmpGender = __genderConverter.fromString(_cursor.getString(_cursorIndexOfGender));
            _result = new ChallengeEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfLanguage),
                _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfDescription),
                _cursor.getString(_cursorIndexOfImage), _tmpGender,
                __workoutFocusConverter.fromString(_cursor.getString(_cursorIndexOfFocuses)));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, and both happen even if mapping
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getChallengesByGender(Gender gender, Continuation<? super List<ChallengeEntity>> continuation) {
    // Returns a list, empty when no row has this gender.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM challenge_table WHERE gender = ?", 1);
    // The gender goes through the same converter used on write, so the bound string matches what
    // insert stored; if it returns null, NULL is bound and "gender = NULL" matches no row in SQL,
    // giving an empty list.
    final String _tmp = __genderConverter.toDbString(gender);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    // ChallengeQuery maps every row and releases the statement after running, so this statement is
    // used once.
    return CoroutinesRoom.execute(this.__db, false, new ChallengeQuery(this, _statement), continuation);
  }
}
