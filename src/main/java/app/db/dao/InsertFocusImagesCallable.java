/*
 * Writes a whole FocusImageEntity array through FocusImageDaoImpl's insertionAdapter in one
 * transaction, for the DAO's array insert. If any element throws, endTransaction in finally also
 * rolls back the elements already written.
 */
package app.db.dao;

import app.workout.entity.FocusImageEntity;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class InsertFocusImagesCallable implements Callable<Unit> {

    public final FocusImageEntity[] entities;

    public final FocusImageDaoImpl owner;

    public InsertFocusImagesCallable(FocusImageDaoImpl owner, FocusImageEntity[] entities) {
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
