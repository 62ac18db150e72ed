package app.db.dao;

import app.workout.entity.UserInfoEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

/**
 * Inserts or replaces the user row in a write transaction, then returns the unit value.
 */
public class InsertUserInfoCallable implements Callable<Unit> {
  public final UserInfoDaoImpl dao;

  public final UserInfoEntity userInfo;

  public InsertUserInfoCallable(UserInfoDaoImpl dao, UserInfoEntity userInfo) {
    this.dao = dao;
    this.userInfo = userInfo;
  }

  @Override
  public Unit call() {
    // If the insert throws, setTransactionSuccessful() is never reached and endTransaction() ends
    // the transaction without keeping the change.
    dao.__db.beginTransaction();
    try {
      dao.__insertionAdapterOfUserInfoEntity.insert(userInfo);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
