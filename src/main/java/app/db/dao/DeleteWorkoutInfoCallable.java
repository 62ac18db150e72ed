/*
 * Runs the adapter held in the UserInfoDaoImpl's __updateAdapterOfUserInfoEntity field on one
 * entity inside a transaction, and returns Unit to a Kotlin caller. If handle throws,
 * setTransactionSuccessful is skipped and endTransaction rolls the change back.
 */
package app.db.dao;

import app.workout.entity.UserInfoEntity;

import java.util.concurrent.Callable;
import kotlin.Unit;

public class DeleteWorkoutInfoCallable implements Callable {
    public final UserInfoDaoImpl dao;
    public final UserInfoEntity entity;

    public DeleteWorkoutInfoCallable(UserInfoDaoImpl userInfoDaoImpl, UserInfoEntity userInfoEntity) {
        this.dao = userInfoDaoImpl;
        this.entity = userInfoEntity;
    }

    @Override
    public Object call() {
        this.dao.__db.beginTransaction();
        try {
            this.dao.__updateAdapterOfUserInfoEntity.handle(this.entity);
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
