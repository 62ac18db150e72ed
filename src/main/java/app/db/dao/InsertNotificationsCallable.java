/*
 * Writes a NotificationEntity array through NotificationDaoImpl's insert-or-replace adapter inside
 * one transaction. A failure on any element rolls back all of them, because
 * setTransactionSuccessful is then never reached.
 */
package app.db.dao;

import com.dormevan.thirtydayfitness.db.entity.NotificationEntity;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class InsertNotificationsCallable implements Callable<Unit> {

    public final NotificationEntity[] entities;

    public final NotificationDaoImpl owner;

    public InsertNotificationsCallable(NotificationDaoImpl owner, NotificationEntity[] entities) {
        this.owner = owner;
        this.entities = entities;
    }

    @Override
    public final Unit call() {
        owner.database.beginTransaction();
        try {
            owner.insertionAdapter.insert(entities);
            owner.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            owner.database.endTransaction();
        }
    }
}
