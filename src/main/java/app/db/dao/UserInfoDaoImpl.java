/*
 * Reads and writes rows of user_info_table in a Room database. Three adapters turn a
 * UserInfoEntity into bound SQL: one inserts, one updates and one deletes. Four shared statements
 * change a single column on every row, and two readers map the first row back into a
 * UserInfoEntity. Every write goes through CoroutinesRoom.execute with a Callable that wraps its
 * statement in beginTransaction, setTransactionSuccessful and endTransaction, so a statement that
 * throws leaves nothing written. get() reads once, while observe() runs the same query again
 * whenever Room reports that user_info_table changed.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.DateConverter;
import app.db.converter.DaysOfWeekConverter;
import app.db.converter.FitnessLevelConverter;
import app.db.converter.GenderConverter;
import app.db.converter.MotivationConverter;
import app.workout.entity.Gender;
import app.workout.entity.UserInfoEntity;
import app.onboarding.Motivation;

import com.dormevan.thirtydayfitness.db.entity.FitnessLevel;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.time.DayOfWeek;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class UserInfoDaoImpl implements UserInfoDao {
  /**
   * Every adapter and shared statement below is built on this database, and every write callable
   * begins, marks and ends its transaction on it. InsertUserInfoCallable reaches it through this
   * public field.
   */
  public final RoomDatabase __db;

  /**
   * Read by InsertUserInfoCallable through this public field. Its INSERT OR REPLACE makes a row
   * that clashes on a key with an existing one replace that row rather than fail.
   */
  public final EntityInsertionAdapter<UserInfoEntity> __insertionAdapterOfUserInfoEntity;

  /**
   * Rewrites every column of the row matched by id, and is used by update().
   */
  public final EntityDeletionOrUpdateAdapter<UserInfoEntity> __updateAdapterOfUserInfoEntity;

  /**
   * Removes the row matched by id, and is used by delete().
   */
  public final EntityDeletionOrUpdateAdapter<UserInfoEntity> __deletionAdapterOfUserInfoEntity;

  /**
   * Each converter is created once per DAO and used by both the write adapters and the read
   * callables, so a field's stored form passes through the same object in both directions.
   */
  public final FitnessLevelConverter __fitnessLevelConverter = new FitnessLevelConverter();

  public final DateConverter __dateConverter = new DateConverter();

  public final GenderConverter __genderConverter = new GenderConverter();

  public final DaysOfWeekConverter __daysOfWeekConverter = new DaysOfWeekConverter();

  /**
   * In this class it is used only on the read side. Motivation is written through getLabel() in
   * the adapters' bind methods, so for rows this DAO wrote, this converter receives those labels.
   */
  public final MotivationConverter __motivationConverter = new MotivationConverter();

  /**
   * Each shared statement is acquired by one call and released in that call's finally block after
   * the transaction ends, so the next call can take it again.
   */
  public final SharedSQLiteStatement __preparedStmtOfSetHasHitPaywall;

  public final SharedSQLiteStatement __preparedStmtOfIncrementReviewCount;

  public final SharedSQLiteStatement __preparedStmtOfIncrementGooglePlayCount;

  /**
   * Its single placeholder takes the number of seconds to add, bound in addSecondsInLiveWorkout().
   */
  public final SharedSQLiteStatement __preparedStmtOfAddSeconds;

  /**
   * Only builds the adapters and shared statements; the SQL they hold runs later, when the DAO
   * methods use them.
   */
  public UserInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Writes all nineteen columns, the id among them. A clash with an existing row on a key
    // replaces that row's values instead of failing.
    this.__insertionAdapterOfUserInfoEntity = new EntityInsertionAdapter<UserInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 19 in bind(). Adding or moving a column
        // means renumbering every bind call to match.
        return "INSERT OR REPLACE INTO `user_info_table` (`name`,`fitnessLevel`,`totalLevelWorkoutTime`,`birthDate`,`height`,`weight`,`targetWeight`,`gender`,`preferredWorkoutDaysOfWeek`,`dailyWorkoutTimeMinutes`,`hasHitPaywall`,`reviewPromptDisplayedCount`,`sentToGooglePlayCount`,`secondsInLiveWorkout`,`skipWarmup`,`skipCooldown`,`motivation`,`email`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 19 in the order of createQuery()'s column list. Nullable reference
      // fields bind SQL NULL, and numeric fields are bound without a null check.
      @Override
      public void bind(SupportSQLiteStatement statement, UserInfoEntity value) {
        if (value.name == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.name);
        }
        // The fitness level is stored as the converter's string, and a null from the converter
        // becomes NULL in column 2.
        final String _tmp = __fitnessLevelConverter.toDbString(value.fitnessLevel);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindLong(3, value.totalLevelWorkoutTime);
        // The birth date goes in as a Long timestamp from the date converter, and a null result is
        // written as NULL rather than 0.
        final Long _tmp_1 = __dateConverter.toTimestamp(value.birthDate);
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        // Height, weight and target weight are stored as doubles through bindDouble.
        statement.bindDouble(5, value.height);
        statement.bindDouble(6, value.weight);
        statement.bindDouble(7, value.targetWeight);
        final String _tmp_2 = __genderConverter.toDbString(value.gender);
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
        final String _tmp_3 = __daysOfWeekConverter.toDbString(value.preferredWorkoutDaysOfWeek);
        statement.bindString(9, _tmp_3);
        statement.bindLong(10, value.dailyWorkoutTimeMinutes);
        // Booleans are stored as integers: true binds 1 and false binds 0, which the readers turn
        // back into a boolean with a != 0 test.
        final int _tmp_4 = value.hasHitPaywall ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        // The three counters are written from the entity as they stand; the increment methods
        // below change them in SQL without going through this adapter.
        statement.bindLong(12, value.reviewPromptDisplayedCount);
        statement.bindLong(13, value.sentToGooglePlayCount);
        statement.bindLong(14, value.secondsInLiveWorkout);
        final int _tmp_5 = value.skipWarmup ? 1 : 0;
        statement.bindLong(15, _tmp_5);
        final int _tmp_6 = value.skipCooldown ? 1 : 0;
        statement.bindLong(16, _tmp_6);
        // A motivation is stored by its label.
        final String _tmp_7 = value.motivation != null ? value.motivation.getLabel() : null;
        if (_tmp_7 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_7);
        }
        if (value.email == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.email);
        }
        // The id comes last because createQuery() lists it last, and a null id is bound as NULL.
        if (value.userInfoId == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.userInfoId);
        }
      }
    };
    // Only the id is bound, so delete() removes whichever row has the entity's id, whatever its
    // other field values are. With a null id, the test `id` = NULL is never true in SQL, so no row
    // is deleted.
    this.__deletionAdapterOfUserInfoEntity = new EntityDeletionOrUpdateAdapter<UserInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_info_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserInfoEntity value) {
        if (value.userInfoId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.userInfoId);
        }
      }
    };
    // Rewrites every column of the row whose id equals the entity's id; OR ABORT stops the
    // statement if a constraint fails.
    this.__updateAdapterOfUserInfoEntity = new EntityDeletionOrUpdateAdapter<UserInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty placeholders: 1 to 19 follow the insert's column order, and 20 is the id in the
        // WHERE clause.
        return "UPDATE OR ABORT `user_info_table` SET `name` = ?,`fitnessLevel` = ?,`totalLevelWorkoutTime` = ?,`birthDate` = ?,`height` = ?,`weight` = ?,`targetWeight` = ?,`gender` = ?,`preferredWorkoutDaysOfWeek` = ?,`dailyWorkoutTimeMinutes` = ?,`hasHitPaywall` = ?,`reviewPromptDisplayedCount` = ?,`sentToGooglePlayCount` = ?,`secondsInLiveWorkout` = ?,`skipWarmup` = ?,`skipCooldown` = ?,`motivation` = ?,`email` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserInfoEntity value) {
        if (value.name == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.name);
        }
        final String _tmp = __fitnessLevelConverter.toDbString(value.fitnessLevel);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindLong(3, value.totalLevelWorkoutTime);
        final Long _tmp_1 = __dateConverter.toTimestamp(value.birthDate);
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        statement.bindDouble(5, value.height);
        statement.bindDouble(6, value.weight);
        statement.bindDouble(7, value.targetWeight);
        final String _tmp_2 = __genderConverter.toDbString(value.gender);
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
        final String _tmp_3 = __daysOfWeekConverter.toDbString(value.preferredWorkoutDaysOfWeek);
        statement.bindString(9, _tmp_3);
        statement.bindLong(10, value.dailyWorkoutTimeMinutes);
        final int _tmp_4 = value.hasHitPaywall ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        statement.bindLong(12, value.reviewPromptDisplayedCount);
        statement.bindLong(13, value.sentToGooglePlayCount);
        statement.bindLong(14, value.secondsInLiveWorkout);
        final int _tmp_5 = value.skipWarmup ? 1 : 0;
        statement.bindLong(15, _tmp_5);
        final int _tmp_6 = value.skipCooldown ? 1 : 0;
        statement.bindLong(16, _tmp_6);
        // A motivation is stored by its label.
        final String _tmp_7 = value.motivation != null ? value.motivation.getLabel() : null;
        if (_tmp_7 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_7);
        }
        if (value.email == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.email);
        }
        // Placeholder 19 sets the id to the same value it is matched on, so the row keeps its id.
        if (value.userInfoId == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.userInfoId);
        }
        // Placeholder 20 is the WHERE value and comes from the entity's own id, so an entity whose
        // id is not in the table updates nothing.
        if (value.userInfoId == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.userInfoId);
        }
      }
    };
    // There is no WHERE clause, so the bound flag is written to every row of user_info_table.
    this.__preparedStmtOfSetHasHitPaywall = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_info_table SET hasHitPaywall = ?";
        return _query;
      }
    };
    // Adds one in SQL, so the new count comes from the stored value and not from any entity in
    // memory; every row is incremented. For example, a stored 2 becomes 3.
    this.__preparedStmtOfIncrementReviewCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_info_table SET reviewPromptDisplayedCount = reviewPromptDisplayedCount + 1";
        return _query;
      }
    };
    // Same pattern as the review count, applied to sentToGooglePlayCount on every row.
    this.__preparedStmtOfIncrementGooglePlayCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_info_table SET sentToGooglePlayCount = sentToGooglePlayCount + 1";
        return _query;
      }
    };
    // Adds the bound value to the stored total on every row.
    this.__preparedStmtOfAddSeconds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_info_table SET secondsInLiveWorkout = secondsInLiveWorkout + ?";
        return _query;
      }
    };
    new AtomicBoolean(false);
  }

  /**
   * Hands InsertUserInfoCallable to CoroutinesRoom.execute, which resumes arg1 with Unit when the
   * insert finishes or with the exception it threw; the transaction itself is opened inside the
   * callable.
   */
  @Override
  public Object insert(final UserInfoEntity userInfo, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new InsertUserInfoCallable(this, userInfo), arg1);
  }

  /**
   * The update adapter's handle() rewrites the row with the entity's id. An entity with no
   * matching id changes nothing, and the transaction still commits.
   */
  @Override
  public Object update(final UserInfoEntity userInfo, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __updateAdapterOfUserInfoEntity.handle(userInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Removes the row with the entity's id. An id not in the table deletes nothing, and the empty
   * transaction still commits.
   */
  @Override
  public Object delete(final UserInfoEntity userInfo, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUserInfoEntity.handle(userInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Stores the flag as 1 or 0 on every row through the shared statement, using the acquire, bind,
   * transaction, release sequence.
   */
  @Override
  public Object setHasHitPaywall(final boolean hasHitPaywall, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetHasHitPaywall.acquire();
        int _argIndex = 1;
        final int _tmp = hasHitPaywall ? 1 : 0;
        // The flag is bound before beginTransaction(); binding needs only the acquired statement,
        // not a transaction.
        _stmt.bindLong(_argIndex, _tmp);
        // Starts the transaction. Only a call to setTransactionSuccessful() before endTransaction()
        // lets the write persist, so an exception in executeUpdateDelete() ends the transaction
        // without it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released after endTransaction() in the same finally block, so it goes
          // back for reuse even when the update throws.
          __preparedStmtOfSetHasHitPaywall.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * Adds one to reviewPromptDisplayedCount with the same acquire, transaction and release sequence
   * as setHasHitPaywall(), but with no argument to bind.
   */
  @Override
  public Object incrementReviewPromptDisplayedCount(Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementReviewCount.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfIncrementReviewCount.release(_stmt);
        }
      }
    }, arg0);
  }

  /**
   * Same as the review count, applied to sentToGooglePlayCount.
   */
  @Override
  public Object incrementSentToGooglePlayCount(Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementGooglePlayCount.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfIncrementGooglePlayCount.release(_stmt);
        }
      }
    }, arg0);
  }

  /**
   * Adds the given seconds to the stored total in SQL. For example, a stored 120 with seconds 45
   * becomes 165, and a negative value lowers the total, since the sign is not checked.
   */
  @Override
  public Object addSecondsInLiveWorkout(final int seconds, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfAddSeconds.acquire();
        int _argIndex = 1;
        // The int is widened to long for bindLong.
        _stmt.bindLong(_argIndex, seconds);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfAddSeconds.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * Reads the first row once and maps it to a UserInfoEntity, or resumes with null when the table
   * is empty; execute() is passed false because this is a read.
   */
  @Override
  public Object get(Continuation<? super UserInfoEntity> arg1) {
    final String _sql = "SELECT * FROM user_info_table LIMIT 1";
    // The statement takes zero bind arguments and is released in the callable's finally block, so
    // it serves this one call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, (Callable<UserInfoEntity>) new Callable<UserInfoEntity>() {
      @Override
      public UserInfoEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws when a column is missing from the result instead of
          // returning -1, so a renamed column fails here.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFitnessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fitnessLevel");
          final int _cursorIndexOfTotalLevelWorkoutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLevelWorkoutTime");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfTargetWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "targetWeight");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfPreferredWorkoutDaysOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredWorkoutDaysOfWeek");
          final int _cursorIndexOfDailyWorkoutTimeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyWorkoutTimeMinutes");
          final int _cursorIndexOfHasHitPaywall = CursorUtil.getColumnIndexOrThrow(_cursor, "hasHitPaywall");
          final int _cursorIndexOfReviewPromptDisplayedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewPromptDisplayedCount");
          final int _cursorIndexOfSentToGooglePlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentToGooglePlayCount");
          final int _cursorIndexOfSecondsInLiveWorkout = CursorUtil.getColumnIndexOrThrow(_cursor, "secondsInLiveWorkout");
          final int _cursorIndexOfSkipWarmup = CursorUtil.getColumnIndexOrThrow(_cursor, "skipWarmup");
          final int _cursorIndexOfSkipCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "skipCooldown");
          final int _cursorIndexOfMotivation = CursorUtil.getColumnIndexOrThrow(_cursor, "motivation");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfUserInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final UserInfoEntity _result;
          // moveToFirst() is false for an empty table, which leads to the null branch; LIMIT 1
          // means at most one row comes back anyway.
          if (_cursor.moveToFirst()) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFitnessLevel);
            final FitnessLevel _tmpFitnessLevel;
            _tmpFitnessLevel = __fitnessLevelConverter.fromString(_tmp);
            final int _tmpTotalLevelWorkoutTime;
            _tmpTotalLevelWorkoutTime = _cursor.getInt(_cursorIndexOfTotalLevelWorkoutTime);
            final Long _tmp_1;
            // A NULL birth date stays a null Long rather than going through getLong(), whose
            // result for NULL depends on the cursor implementation.
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final Date _tmpBirthDate;
            _tmpBirthDate = __dateConverter.fromTimestamp(_tmp_1);
            final double _tmpHeight;
            _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
            final double _tmpWeight;
            _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
            final double _tmpTargetWeight;
            _tmpTargetWeight = _cursor.getDouble(_cursorIndexOfTargetWeight);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGender);
            final Gender _tmpGender;
            _tmpGender = __genderConverter.fromString(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPreferredWorkoutDaysOfWeek);
            final Set<DayOfWeek> _tmpPreferredWorkoutDaysOfWeek;
            _tmpPreferredWorkoutDaysOfWeek = __daysOfWeekConverter.fromString(_tmp_3);
            final int _tmpDailyWorkoutTimeMinutes;
            _tmpDailyWorkoutTimeMinutes = _cursor.getInt(_cursorIndexOfDailyWorkoutTimeMinutes);
            final boolean _tmpHasHitPaywall;
            final int _tmp_4;
            // Any non-zero integer reads as true, so the 1 the adapters write and any other
            // non-zero value both give true.
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasHitPaywall);
            _tmpHasHitPaywall = _tmp_4 != 0;
            final int _tmpReviewPromptDisplayedCount;
            _tmpReviewPromptDisplayedCount = _cursor.getInt(_cursorIndexOfReviewPromptDisplayedCount);
            final int _tmpSentToGooglePlayCount;
            _tmpSentToGooglePlayCount = _cursor.getInt(_cursorIndexOfSentToGooglePlayCount);
            final int _tmpSecondsInLiveWorkout;
            _tmpSecondsInLiveWorkout = _cursor.getInt(_cursorIndexOfSecondsInLiveWorkout);
            final boolean _tmpSkipWarmup;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSkipWarmup);
            _tmpSkipWarmup = _tmp_5 != 0;
            final boolean _tmpSkipCooldown;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSkipCooldown);
            _tmpSkipCooldown = _tmp_6 != 0;
            final Motivation _tmpMotivation;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfMotivation);
            // Rows written by this DAO hold the getLabel() value in this column, so the converter
            // receives those labels.
            _tmpMotivation = __motivationConverter.fromString(_tmp_7);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            // The constructor takes eighteen values in column order without the id, which is set
            // afterwards.
            _result = new UserInfoEntity(_tmpName,_tmpFitnessLevel,_tmpTotalLevelWorkoutTime,_tmpBirthDate,_tmpHeight,_tmpWeight,_tmpTargetWeight,_tmpGender,_tmpPreferredWorkoutDaysOfWeek,_tmpDailyWorkoutTimeMinutes,_tmpHasHitPaywall,_tmpReviewPromptDisplayedCount,_tmpSentToGooglePlayCount,_tmpSecondsInLiveWorkout,_tmpSkipWarmup,_tmpSkipCooldown,_tmpMotivation,_tmpEmail);
            // The stored id is not used: the single user row always has a fixed id.
            _result.userInfoId = "UserInfoID";
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement both sit in finally, so a mapping
          // exception still frees them.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Returns a flow that runs the same query as get() and emits the mapped row, or null, when
   * collected and again each time Room reports a change to user_info_table.
   */
  @Override
  public Flow<UserInfoEntity> observe() {
    final String _sql = "SELECT * FROM user_info_table LIMIT 1";
    // Acquired once per observe() call and kept for the flow's whole life, because the callable
    // runs it again for each emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells Room which invalidations rerun the callable; any write above that
    // changes user_info_table therefore leads to a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"user_info_table"}, new Callable<UserInfoEntity>() {
      @Override
      public UserInfoEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFitnessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fitnessLevel");
          final int _cursorIndexOfTotalLevelWorkoutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLevelWorkoutTime");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfTargetWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "targetWeight");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfPreferredWorkoutDaysOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredWorkoutDaysOfWeek");
          final int _cursorIndexOfDailyWorkoutTimeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyWorkoutTimeMinutes");
          final int _cursorIndexOfHasHitPaywall = CursorUtil.getColumnIndexOrThrow(_cursor, "hasHitPaywall");
          final int _cursorIndexOfReviewPromptDisplayedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewPromptDisplayedCount");
          final int _cursorIndexOfSentToGooglePlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentToGooglePlayCount");
          final int _cursorIndexOfSecondsInLiveWorkout = CursorUtil.getColumnIndexOrThrow(_cursor, "secondsInLiveWorkout");
          final int _cursorIndexOfSkipWarmup = CursorUtil.getColumnIndexOrThrow(_cursor, "skipWarmup");
          final int _cursorIndexOfSkipCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "skipCooldown");
          final int _cursorIndexOfMotivation = CursorUtil.getColumnIndexOrThrow(_cursor, "motivation");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfUserInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final UserInfoEntity _result;
          // As in get(), an empty table gives a null emission rather than an error.
          if (_cursor.moveToFirst()) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFitnessLevel);
            final FitnessLevel _tmpFitnessLevel;
            _tmpFitnessLevel = __fitnessLevelConverter.fromString(_tmp);
            final int _tmpTotalLevelWorkoutTime;
            _tmpTotalLevelWorkoutTime = _cursor.getInt(_cursorIndexOfTotalLevelWorkoutTime);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final Date _tmpBirthDate;
            _tmpBirthDate = __dateConverter.fromTimestamp(_tmp_1);
            final double _tmpHeight;
            _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
            final double _tmpWeight;
            _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
            final double _tmpTargetWeight;
            _tmpTargetWeight = _cursor.getDouble(_cursorIndexOfTargetWeight);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGender);
            final Gender _tmpGender;
            _tmpGender = __genderConverter.fromString(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPreferredWorkoutDaysOfWeek);
            final Set<DayOfWeek> _tmpPreferredWorkoutDaysOfWeek;
            _tmpPreferredWorkoutDaysOfWeek = __daysOfWeekConverter.fromString(_tmp_3);
            final int _tmpDailyWorkoutTimeMinutes;
            _tmpDailyWorkoutTimeMinutes = _cursor.getInt(_cursorIndexOfDailyWorkoutTimeMinutes);
            final boolean _tmpHasHitPaywall;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasHitPaywall);
            _tmpHasHitPaywall = _tmp_4 != 0;
            final int _tmpReviewPromptDisplayedCount;
            _tmpReviewPromptDisplayedCount = _cursor.getInt(_cursorIndexOfReviewPromptDisplayedCount);
            final int _tmpSentToGooglePlayCount;
            _tmpSentToGooglePlayCount = _cursor.getInt(_cursorIndexOfSentToGooglePlayCount);
            final int _tmpSecondsInLiveWorkout;
            _tmpSecondsInLiveWorkout = _cursor.getInt(_cursorIndexOfSecondsInLiveWorkout);
            final boolean _tmpSkipWarmup;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSkipWarmup);
            _tmpSkipWarmup = _tmp_5 != 0;
            final boolean _tmpSkipCooldown;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfSkipCooldown);
            _tmpSkipCooldown = _tmp_6 != 0;
            final Motivation _tmpMotivation;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfMotivation);
            _tmpMotivation = __motivationConverter.fromString(_tmp_7);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result = new UserInfoEntity(_tmpName,_tmpFitnessLevel,_tmpTotalLevelWorkoutTime,_tmpBirthDate,_tmpHeight,_tmpWeight,_tmpTargetWeight,_tmpGender,_tmpPreferredWorkoutDaysOfWeek,_tmpDailyWorkoutTimeMinutes,_tmpHasHitPaywall,_tmpReviewPromptDisplayedCount,_tmpSentToGooglePlayCount,_tmpSecondsInLiveWorkout,_tmpSkipWarmup,_tmpSkipCooldown,_tmpMotivation,_tmpEmail);
            // The stored id is not used: the single user row always has a fixed id.
            _result.userInfoId = "UserInfoID";
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement has to outlive this call because
          // the flow runs it again.
          _cursor.close();
        }
      }

      // Releases the shared query statement when the garbage collector finalizes the callable,
      // since no single run can release it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
