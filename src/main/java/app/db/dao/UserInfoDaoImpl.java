package app.db.dao;

import android.database.Cursor;

import app.db.converter.DateConverter;
import app.db.converter.DaysOfWeekConverter;
import app.db.converter.FitnessLevelConverter;
import app.db.converter.GenderConverter;
import app.db.converter.MotivationConverter;
import app.workout.entity.Gender;
import app.workout.entity.UserInfoEntity;
import app.onboarding.Motivation;

import com.dormevan.thirtydayfitness.db.entity.FitnessLevel;

import j$.time.DayOfWeek;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Data access for the single user row in user_info_table. Every write runs inside a database
 * transaction, and both reads rebuild the entity from the first row only.
 */
public final class UserInfoDaoImpl implements UserInfoDao {
  public final e0.w.o __db;

  /**
   * Inserts with INSERT OR REPLACE, so writing a row whose id already exists replaces that row
   * instead of failing.
   */
  public final e0.w.k<UserInfoEntity> __insertionAdapterOfUserInfoEntity;

  /**
   * Updates with UPDATE OR ABORT, matching the row by its id, so a constraint violation aborts the
   * statement.
   */
  public final e0.w.j<UserInfoEntity> __updateAdapterOfUserInfoEntity;

  public final FitnessLevelConverter __fitnessLevelConverter = new FitnessLevelConverter();

  public final DateConverter __dateConverter = new DateConverter();

  public final GenderConverter __genderConverter = new GenderConverter();

  public final DaysOfWeekConverter __daysOfWeekConverter = new DaysOfWeekConverter();

  public final MotivationConverter __motivationConverter = new MotivationConverter();

  /**
   * The four shared statements below touch every row of the table, because none of them has a
   * WHERE clause.
   */
  public final e0.w.s __preparedStmtOfSetHasHitPaywall;

  public final e0.w.s __preparedStmtOfIncrementReviewCount;

  public final e0.w.s __preparedStmtOfIncrementGooglePlayCount;

  public final e0.w.s __preparedStmtOfAddSeconds;

  public UserInfoDaoImpl(e0.w.o __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfoEntity = new e0.w.k<UserInfoEntity>(__db) {
      @Override
      public String b() {
        // The column order here fixes the bind indexes 1 to 19 in d(). Adding or moving a column
        // means renumbering every bind call to match.
        return "INSERT OR REPLACE INTO `user_info_table` (`name`,`fitnessLevel`,`totalLevelWorkoutTime`,`birthDate`,`height`,`weight`,`targetWeight`,`gender`,`preferredWorkoutDaysOfWeek`,`dailyWorkoutTimeMinutes`,`hasHitPaywall`,`reviewPromptDisplayedCount`,`sentToGooglePlayCount`,`secondsInLiveWorkout`,`skipWarmup`,`skipCooldown`,`motivation`,`email`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(e0.y.a.f statement, UserInfoEntity value) {
        if (value.name == null) {
          statement.h0(1);
        } else {
          statement.n(1, value.name);
        }
        // The fitness level goes through its converter, and a null result from the converter is
        // stored as NULL.
        final String _tmp = __fitnessLevelConverter.b(value.fitnessLevel);
        if (_tmp == null) {
          statement.h0(2);
        } else {
          statement.n(2, _tmp);
        }
        statement.K(3, value.totalLevelWorkoutTime);
        // The birth date is stored as a Long from the date converter, and a missing date becomes
        // NULL.
        final Long _tmp_1 = __dateConverter.b(value.birthDate);
        if (_tmp_1 == null) {
          statement.h0(4);
        } else {
          statement.K(4, _tmp_1);
        }
        // Height, weight and target weight are bound as doubles with no null check.
        statement.w(5, value.height);
        statement.w(6, value.weight);
        statement.w(7, value.targetWeight);
        final String _tmp_2 = __genderConverter.b(value.gender);
        if (_tmp_2 == null) {
          statement.h0(8);
        } else {
          statement.n(8, _tmp_2);
        }
        // The days-of-week text is bound with no null check, so this code does not handle a null
        // result from the converter.
        final String _tmp_3 = __daysOfWeekConverter.b(value.preferredWorkoutDaysOfWeek);
        statement.n(9, _tmp_3);
        statement.K(10, value.dailyWorkoutTimeMinutes);
        // Booleans are stored as integers, 1 for true and 0 for false. The reads map any nonzero
        // value back to true.
        final int _tmp_4 = value.hasHitPaywall ? 1 : 0;
        statement.K(11, _tmp_4);
        statement.K(12, value.reviewPromptDisplayedCount);
        statement.K(13, value.sentToGooglePlayCount);
        statement.K(14, value.secondsInLiveWorkout);
        final int _tmp_5 = value.skipWarmup ? 1 : 0;
        statement.K(15, _tmp_5);
        final int _tmp_6 = value.skipCooldown ? 1 : 0;
        statement.K(16, _tmp_6);
        // A motivation is stored by its key.
        final String _tmp_7 = value.motivation != null ? value.motivation.key : null;
        if (_tmp_7 == null) {
          statement.h0(17);
        } else {
          statement.n(17, _tmp_7);
        }
        if (value.email == null) {
          statement.h0(18);
        } else {
          statement.n(18, value.email);
        }
        // The id goes in last, at index 19, to match the column list.
        if (value.userInfoId == null) {
          statement.h0(19);
        } else {
          statement.n(19, value.userInfoId);
        }
      }
    };
    new AtomicBoolean(false);
    this.__updateAdapterOfUserInfoEntity = new e0.w.j<UserInfoEntity>(__db) {
      @Override
      public String b() {
        return "UPDATE OR ABORT `user_info_table` SET `name` = ?,`fitnessLevel` = ?,`totalLevelWorkoutTime` = ?,`birthDate` = ?,`height` = ?,`weight` = ?,`targetWeight` = ?,`gender` = ?,`preferredWorkoutDaysOfWeek` = ?,`dailyWorkoutTimeMinutes` = ?,`hasHitPaywall` = ?,`reviewPromptDisplayedCount` = ?,`sentToGooglePlayCount` = ?,`secondsInLiveWorkout` = ?,`skipWarmup` = ?,`skipCooldown` = ?,`motivation` = ?,`email` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void d(e0.y.a.f statement, UserInfoEntity value) {
        if (value.name == null) {
          statement.h0(1);
        } else {
          statement.n(1, value.name);
        }
        final String _tmp = __fitnessLevelConverter.b(value.fitnessLevel);
        if (_tmp == null) {
          statement.h0(2);
        } else {
          statement.n(2, _tmp);
        }
        statement.K(3, value.totalLevelWorkoutTime);
        final Long _tmp_1 = __dateConverter.b(value.birthDate);
        if (_tmp_1 == null) {
          statement.h0(4);
        } else {
          statement.K(4, _tmp_1);
        }
        statement.w(5, value.height);
        statement.w(6, value.weight);
        statement.w(7, value.targetWeight);
        final String _tmp_2 = __genderConverter.b(value.gender);
        if (_tmp_2 == null) {
          statement.h0(8);
        } else {
          statement.n(8, _tmp_2);
        }
        final String _tmp_3 = __daysOfWeekConverter.b(value.preferredWorkoutDaysOfWeek);
        statement.n(9, _tmp_3);
        statement.K(10, value.dailyWorkoutTimeMinutes);
        final int _tmp_4 = value.hasHitPaywall ? 1 : 0;
        statement.K(11, _tmp_4);
        statement.K(12, value.reviewPromptDisplayedCount);
        statement.K(13, value.sentToGooglePlayCount);
        statement.K(14, value.secondsInLiveWorkout);
        final int _tmp_5 = value.skipWarmup ? 1 : 0;
        statement.K(15, _tmp_5);
        final int _tmp_6 = value.skipCooldown ? 1 : 0;
        statement.K(16, _tmp_6);
        // A motivation is stored by its key.
        final String _tmp_7 = value.motivation != null ? value.motivation.key : null;
        if (_tmp_7 == null) {
          statement.h0(17);
        } else {
          statement.n(17, _tmp_7);
        }
        if (value.email == null) {
          statement.h0(18);
        } else {
          statement.n(18, value.email);
        }
        if (value.userInfoId == null) {
          statement.h0(19);
        } else {
          statement.n(19, value.userInfoId);
        }
        // This second copy of the id feeds WHERE `id` = ?. If the id is null, the comparison
        // matches no row.
        if (value.userInfoId == null) {
          statement.h0(20);
        } else {
          statement.n(20, value.userInfoId);
        }
      }
    };
    this.__preparedStmtOfSetHasHitPaywall = new e0.w.s(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE user_info_table SET hasHitPaywall = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementReviewCount = new e0.w.s(__db) {
      @Override
      public String b() {
        // The counter is incremented inside SQL, so no read-modify-write happens in Java.
        final String _query = "UPDATE user_info_table SET reviewPromptDisplayedCount = reviewPromptDisplayedCount + 1";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementGooglePlayCount = new e0.w.s(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE user_info_table SET sentToGooglePlayCount = sentToGooglePlayCount + 1";
        return _query;
      }
    };
    this.__preparedStmtOfAddSeconds = new e0.w.s(__db) {
      @Override
      public String b() {
        // Adds the bound value to the stored total. A negative argument lowers it.
        final String _query = "UPDATE user_info_table SET secondsInLiveWorkout = secondsInLiveWorkout + ?";
        return _query;
      }
    };
    new AtomicBoolean(false);
  }

  @Override
  public Object d(Object userInfo, i0.r.d arg1) {
    UserInfoEntity entity = (UserInfoEntity) userInfo;
    return e0.w.g.b(__db, true, new InsertUserInfoCallable(this, entity), arg1);
  }

  @Override
  public Object e(Object userInfo, i0.r.d arg1) {
    UserInfoEntity entity = (UserInfoEntity) userInfo;
    return e0.w.g.b(__db, true, new UpdateUserInfoCallable(this, entity), arg1);
  }

  @Override
  public Object j(final boolean paused, i0.r.d<? super i0.n> arg1) {
    return e0.w.g.b(__db, true, (Callable<i0.n>) new Callable<i0.n>() {
      @Override
      public i0.n call() {
        // Takes the shared statement and binds it before the transaction begins.
        final e0.y.a.f _stmt = __preparedStmtOfSetHasHitPaywall.a();
        int _argIndex = 1;
        final int _tmp = paused ? 1 : 0;
        _stmt.K(_argIndex, _tmp);
        // Starts the transaction. Only a call to o() before g() lets the write persist, so an
        // exception in q() ends the transaction without it.
        __db.c();
        try {
          _stmt.q();
          __db.o();
          return i0.n.a;
        } finally {
          __db.g();
          // Hands the statement back to its holder so the next call can reuse it. This runs even
          // after a failure.
          __preparedStmtOfSetHasHitPaywall.c(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object b(i0.r.d<? super i0.n> arg0) {
    return e0.w.g.b(__db, true, (Callable<i0.n>) new Callable<i0.n>() {
      @Override
      public i0.n call() {
        final e0.y.a.f _stmt = __preparedStmtOfIncrementReviewCount.a();
        __db.c();
        try {
          _stmt.q();
          __db.o();
          return i0.n.a;
        } finally {
          __db.g();
          __preparedStmtOfIncrementReviewCount.c(_stmt);
        }
      }
    }, arg0);
  }

  @Override
  public Object c(i0.r.d<? super i0.n> arg0) {
    return e0.w.g.b(__db, true, (Callable<i0.n>) new Callable<i0.n>() {
      @Override
      public i0.n call() {
        final e0.y.a.f _stmt = __preparedStmtOfIncrementGooglePlayCount.a();
        __db.c();
        try {
          _stmt.q();
          __db.o();
          return i0.n.a;
        } finally {
          __db.g();
          __preparedStmtOfIncrementGooglePlayCount.c(_stmt);
        }
      }
    }, arg0);
  }

  @Override
  public Object h(final int seconds, i0.r.d<? super i0.n> arg1) {
    return e0.w.g.b(__db, true, (Callable<i0.n>) new Callable<i0.n>() {
      @Override
      public i0.n call() {
        final e0.y.a.f _stmt = __preparedStmtOfAddSeconds.a();
        int _argIndex = 1;
        _stmt.K(_argIndex, seconds);
        __db.c();
        try {
          _stmt.q();
          __db.o();
          return i0.n.a;
        } finally {
          __db.g();
          __preparedStmtOfAddSeconds.c(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object f(i0.r.d<? super UserInfoEntity> arg1) {
    // LIMIT 1 matches the single-row design. If more rows ever exist, which one comes back is not
    // defined.
    final String _sql = "SELECT * FROM user_info_table LIMIT 1";
    final e0.w.q _statement = e0.w.q.f(_sql, 0);
    return e0.w.g.b(__db, false, (Callable<UserInfoEntity>) new Callable<UserInfoEntity>() {
      @Override
      public UserInfoEntity call() {
        final Cursor _cursor = e0.w.x.b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = e0.s.u0.a.y(_cursor, "name");
          final int _cursorIndexOfFitnessLevel = e0.s.u0.a.y(_cursor, "fitnessLevel");
          final int _cursorIndexOfTotalLevelWorkoutTime = e0.s.u0.a.y(_cursor, "totalLevelWorkoutTime");
          final int _cursorIndexOfBirthDate = e0.s.u0.a.y(_cursor, "birthDate");
          final int _cursorIndexOfHeight = e0.s.u0.a.y(_cursor, "height");
          final int _cursorIndexOfWeight = e0.s.u0.a.y(_cursor, "weight");
          final int _cursorIndexOfTargetWeight = e0.s.u0.a.y(_cursor, "targetWeight");
          final int _cursorIndexOfGender = e0.s.u0.a.y(_cursor, "gender");
          final int _cursorIndexOfPreferredWorkoutDaysOfWeek = e0.s.u0.a.y(_cursor, "preferredWorkoutDaysOfWeek");
          final int _cursorIndexOfDailyWorkoutTimeMinutes = e0.s.u0.a.y(_cursor, "dailyWorkoutTimeMinutes");
          final int _cursorIndexOfHasHitPaywall = e0.s.u0.a.y(_cursor, "hasHitPaywall");
          final int _cursorIndexOfReviewPromptDisplayedCount = e0.s.u0.a.y(_cursor, "reviewPromptDisplayedCount");
          final int _cursorIndexOfSentToGooglePlayCount = e0.s.u0.a.y(_cursor, "sentToGooglePlayCount");
          final int _cursorIndexOfSecondsInLiveWorkout = e0.s.u0.a.y(_cursor, "secondsInLiveWorkout");
          final int _cursorIndexOfSkipWarmup = e0.s.u0.a.y(_cursor, "skipWarmup");
          final int _cursorIndexOfSkipCooldown = e0.s.u0.a.y(_cursor, "skipCooldown");
          final int _cursorIndexOfMotivation = e0.s.u0.a.y(_cursor, "motivation");
          final int _cursorIndexOfEmail = e0.s.u0.a.y(_cursor, "email");
          // The id column index is looked up but never read, because the id is set afterwards.
          final int _cursorIndexOfUserInfoId = e0.s.u0.a.y(_cursor, "id");
          final UserInfoEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFitnessLevel);
            final FitnessLevel _tmpFitnessLevel;
            _tmpFitnessLevel = __fitnessLevelConverter.a(_tmp);
            final int _tmpTotalLevelWorkoutTime;
            _tmpTotalLevelWorkoutTime = _cursor.getInt(_cursorIndexOfTotalLevelWorkoutTime);
            final Long _tmp_1;
            // isNull is checked first because getLong would turn NULL into 0, and 0 would then
            // convert into a real date.
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final Date _tmpBirthDate;
            _tmpBirthDate = __dateConverter.a(_tmp_1);
            final double _tmpHeight;
            _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
            final double _tmpWeight;
            _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
            final double _tmpTargetWeight;
            _tmpTargetWeight = _cursor.getDouble(_cursorIndexOfTargetWeight);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGender);
            final Gender _tmpGender;
            _tmpGender = __genderConverter.a(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPreferredWorkoutDaysOfWeek);
            final Set<DayOfWeek> _tmpPreferredWorkoutDaysOfWeek;
            _tmpPreferredWorkoutDaysOfWeek = __daysOfWeekConverter.a(_tmp_3);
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
            _tmpMotivation = __motivationConverter.a(_tmp_7);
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
          _cursor.close();
          // Releases the query here because this read is one-shot. The observable version below
          // keeps its query until finalize instead.
          _statement.k();
        }
      }
    }, arg1);
  }

  @Override
  public j0.a.o2.e<UserInfoEntity> n() {
    final String _sql = "SELECT * FROM user_info_table LIMIT 1";
    final e0.w.q _statement = e0.w.q.f(_sql, 0);
    return e0.w.g.a(__db, false, new String[]{"user_info_table"}, new Callable<UserInfoEntity>() {
      @Override
      public UserInfoEntity call() {
        final Cursor _cursor = e0.w.x.b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = e0.s.u0.a.y(_cursor, "name");
          final int _cursorIndexOfFitnessLevel = e0.s.u0.a.y(_cursor, "fitnessLevel");
          final int _cursorIndexOfTotalLevelWorkoutTime = e0.s.u0.a.y(_cursor, "totalLevelWorkoutTime");
          final int _cursorIndexOfBirthDate = e0.s.u0.a.y(_cursor, "birthDate");
          final int _cursorIndexOfHeight = e0.s.u0.a.y(_cursor, "height");
          final int _cursorIndexOfWeight = e0.s.u0.a.y(_cursor, "weight");
          final int _cursorIndexOfTargetWeight = e0.s.u0.a.y(_cursor, "targetWeight");
          final int _cursorIndexOfGender = e0.s.u0.a.y(_cursor, "gender");
          final int _cursorIndexOfPreferredWorkoutDaysOfWeek = e0.s.u0.a.y(_cursor, "preferredWorkoutDaysOfWeek");
          final int _cursorIndexOfDailyWorkoutTimeMinutes = e0.s.u0.a.y(_cursor, "dailyWorkoutTimeMinutes");
          final int _cursorIndexOfHasHitPaywall = e0.s.u0.a.y(_cursor, "hasHitPaywall");
          final int _cursorIndexOfReviewPromptDisplayedCount = e0.s.u0.a.y(_cursor, "reviewPromptDisplayedCount");
          final int _cursorIndexOfSentToGooglePlayCount = e0.s.u0.a.y(_cursor, "sentToGooglePlayCount");
          final int _cursorIndexOfSecondsInLiveWorkout = e0.s.u0.a.y(_cursor, "secondsInLiveWorkout");
          final int _cursorIndexOfSkipWarmup = e0.s.u0.a.y(_cursor, "skipWarmup");
          final int _cursorIndexOfSkipCooldown = e0.s.u0.a.y(_cursor, "skipCooldown");
          final int _cursorIndexOfMotivation = e0.s.u0.a.y(_cursor, "motivation");
          final int _cursorIndexOfEmail = e0.s.u0.a.y(_cursor, "email");
          final int _cursorIndexOfUserInfoId = e0.s.u0.a.y(_cursor, "id");
          final UserInfoEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFitnessLevel);
            final FitnessLevel _tmpFitnessLevel;
            _tmpFitnessLevel = __fitnessLevelConverter.a(_tmp);
            final int _tmpTotalLevelWorkoutTime;
            _tmpTotalLevelWorkoutTime = _cursor.getInt(_cursorIndexOfTotalLevelWorkoutTime);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBirthDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfBirthDate);
            }
            final Date _tmpBirthDate;
            _tmpBirthDate = __dateConverter.a(_tmp_1);
            final double _tmpHeight;
            _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
            final double _tmpWeight;
            _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
            final double _tmpTargetWeight;
            _tmpTargetWeight = _cursor.getDouble(_cursorIndexOfTargetWeight);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGender);
            final Gender _tmpGender;
            _tmpGender = __genderConverter.a(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPreferredWorkoutDaysOfWeek);
            final Set<DayOfWeek> _tmpPreferredWorkoutDaysOfWeek;
            _tmpPreferredWorkoutDaysOfWeek = __daysOfWeekConverter.a(_tmp_3);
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
            _tmpMotivation = __motivationConverter.a(_tmp_7);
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
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.k();
      }
    });
  }
}
