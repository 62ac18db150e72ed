package app.db.dao;

import app.workout.entity.UserInfoEntity;

import java.util.concurrent.Callable;

/**
 * Applies the update adapter to one user info entity within a single transaction.
 */
public class DeleteWorkoutInfoCallable implements Callable {
    public final UserInfoDaoImpl dao;
    public final UserInfoEntity entity;

    public DeleteWorkoutInfoCallable(UserInfoDaoImpl userInfoDaoImpl, UserInfoEntity userInfoEntity) {
        this.dao = userInfoDaoImpl;
        this.entity = userInfoEntity;
    }

    @Override
    public Object call() {
        // If the update throws, the success mark is never set and ending the transaction in
        // finally rolls it back.
        this.dao.__db.c();
        try {
            this.dao.__updateAdapterOfUserInfoEntity.e(this.entity);
            this.dao.__db.o();
            return i0.n.a;
        } finally {
            this.dao.__db.g();
        }
    }
}
