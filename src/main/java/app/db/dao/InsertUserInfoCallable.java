package app.db.dao;

import app.workout.entity.UserInfoEntity;

import java.util.concurrent.Callable;

/**
 * Inserts or replaces the user row in a write transaction, then returns the unit value.
 */
public class InsertUserInfoCallable implements Callable {
  public final UserInfoDaoImpl dao;

  public final UserInfoEntity userInfo;

  public InsertUserInfoCallable(UserInfoDaoImpl dao, UserInfoEntity userInfo) {
    this.dao = dao;
    this.userInfo = userInfo;
  }

  @Override
  public Object call() {
    // If the insert throws, o() is never reached and g() ends the transaction without keeping the
    // change.
    dao.__db.c();
    try {
      dao.__insertionAdapterOfUserInfoEntity.e(userInfo);
      dao.__db.o();
      return i0.n.a;
    } finally {
      dao.__db.g();
    }
  }
}
