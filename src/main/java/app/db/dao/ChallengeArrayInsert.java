/*
 * Writes an array of ChallengeEntity rows through ChallengeDaoImpl's insertion adapter in one
 * transaction, and serves both insertChallenges and the single-entity insert.
 */
package app.db.dao;

import app.workout.entity.ChallengeEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class ChallengeArrayInsert implements Callable<Unit> {
  public final ChallengeEntity[] challenges;

  public final ChallengeDaoImpl dao;

  public ChallengeArrayInsert(ChallengeDaoImpl dao, ChallengeEntity[] args) {
    this.dao = dao;
    this.challenges = args;
  }

  @Override
  public Unit call() {
     this.dao.__db.beginTransaction();
    try {
       this.dao.__insertionAdapterOfChallengeEntity.insert( this.challenges);
       this.dao.__db.setTransactionSuccessful();
       return Unit.INSTANCE;
    } finally {
       // A failure during insert skips setTransactionSuccessful, so ending the transaction here
       // discards all rows written so far.
       this.dao.__db.endTransaction();
    }
  }
}
