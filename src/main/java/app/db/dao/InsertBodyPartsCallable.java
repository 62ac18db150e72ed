/*
 * Writes every entity of the array through BodyPartDaoImpl's insertionAdapter in one transaction
 * on that DAO's database. If anything throws, setTransactionSuccessful is skipped and
 * endTransaction rolls back all of them; on success it returns Unit.INSTANCE to the suspending
 * insertBodyParts.
 */
package app.db.dao;

import app.workout.entity.BodyPartEntity;

import kotlin.Unit;

import java.util.concurrent.Callable;

public class InsertBodyPartsCallable implements Callable {
    public final BodyPartDaoImpl dao;
    public final BodyPartEntity[] bodyParts;

    public InsertBodyPartsCallable(BodyPartDaoImpl bodyPartDao2, BodyPartEntity[] bodyPartEntityArr) {
        this.dao = bodyPartDao2;
        this.bodyParts = bodyPartEntityArr;
    }

    @Override
    public Object call() {
        BodyPartDaoImpl bodyPartDao = this.dao;
        bodyPartDao.database.beginTransaction();
        try {
            bodyPartDao.insertionAdapter.insert(this.bodyParts);
            bodyPartDao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            bodyPartDao.database.endTransaction();
        }
    }
}
