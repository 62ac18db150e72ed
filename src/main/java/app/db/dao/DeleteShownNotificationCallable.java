/*
 * Applies the owning ShownNotificationDaoImpl's updateAdapter to one entity inside a transaction.
 * ShownNotificationDaoImpl.update passes an instance to CoroutinesRoom.execute.
 */
package app.db.dao;

import app.workout.entity.ShownNotificationEntity;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class DeleteShownNotificationCallable implements Callable<Unit> {

    public final ShownNotificationEntity entity;

    public final ShownNotificationDaoImpl owner;

    public DeleteShownNotificationCallable(ShownNotificationDaoImpl owner, ShownNotificationEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public final Unit call() {
        // If handle throws, setTransactionSuccessful is never reached and endTransaction in
        // finally discards the change.
        owner.database.beginTransaction();
        try {
            owner.updateAdapter.handle(entity);
            owner.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            owner.database.endTransaction();
        }
    }
}
