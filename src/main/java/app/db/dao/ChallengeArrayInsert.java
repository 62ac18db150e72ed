package app.db.dao;

import app.workout.entity.ChallengeEntity;

import java.util.concurrent.Callable;

/**
 * Inserts all challenges in one transaction, so either the whole batch commits or none of it does.
 */
public class ChallengeArrayInsert implements Callable {
  public final ChallengeEntity[] challenges;

  public final ChallengeDaoImpl dao;

  public ChallengeArrayInsert(ChallengeDaoImpl dao, ChallengeEntity[] args) {
    this.dao = dao;
    this.challenges = args;
  }

  @Override
  public Object call() {
     this.dao.__db.c();
    try {
       this.dao.__insertionAdapterOfChallengeEntity.f( this.challenges);
       this.dao.__db.o();
       return i0.n.a;
    } finally {
       // Always ends the transaction. If an insert fails partway, the earlier rows are not
       // committed either.
       this.dao.__db.g();
    }
  }
}
