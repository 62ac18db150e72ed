package app.db.dao;

import app.db.converter.GenderConverter;
import app.db.converter.WorkoutFocusConverter;
import app.workout.entity.ChallengeEntity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes challenges into challenge_table. INSERT OR REPLACE means a row with a conflicting key is
 * replaced rather than rejected.
 */
public final class ChallengeDaoImpl implements ChallengeDao {
  public final e0.w.o __db;

  public final e0.w.k<ChallengeEntity> __insertionAdapterOfChallengeEntity;

  public final GenderConverter __genderConverter = new GenderConverter();

  public final WorkoutFocusConverter __workoutFocusConverter = new WorkoutFocusConverter();

  public ChallengeDaoImpl(e0.w.o __db) {
    this.__db = __db;
    this.__insertionAdapterOfChallengeEntity = new e0.w.k(__db) {
      @Override
      public void d(e0.y.a.f statement, Object item) {
        ChallengeEntity entity = (ChallengeEntity) item;
        if (entity.id == null) {
          statement.h0(1);
        } else {
          statement.n(1, entity.id);
        }
        if (entity.language == null) {
          statement.h0(2);
        } else {
          statement.n(2, entity.language);
        }
        if (entity.name == null) {
          statement.h0(3);
        } else {
          statement.n(3, entity.name);
        }
        if (entity.description == null) {
          statement.h0(4);
        } else {
          statement.n(4, entity.description);
        }
        if (entity.image == null) {
          statement.h0(5);
        } else {
          statement.n(5, entity.image);
        }
        String _tmp = ChallengeDaoImpl.this.__genderConverter.fromGender(entity.gender);
        if (_tmp == null) {
          statement.h0(6);
        } else {
          statement.n(6, _tmp);
        }
        // Focuses are bound without a null check, so the converter's output must be non-null here.
        String _tmp_1 = ChallengeDaoImpl.this.__workoutFocusConverter.fromFocuses(entity.focuses);
        statement.n(7, _tmp_1);
      }

      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `challenge_table` (`id`,`language`,`name`,`description`,`image`,`gender`,`focuses`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    // These flags are created but not kept.
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * The cast fails with ClassCastException unless the array's runtime type is ChallengeEntity[].
   * The insert runs in a transaction.
   */
  public Object insertChallenges(Object[] challenges, i0.r.d continuation) {
    ChallengeEntity[] items = (ChallengeEntity[]) challenges;
    return e0.w.g.b(this.__db, true, new ChallengeArrayInsert(this, items), continuation);
  }
}
