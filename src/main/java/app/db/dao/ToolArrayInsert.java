/*
 * Inserts an array of ToolEntity rows in one transaction through ToolDaoImpl's insertion adapter
 * and returns Unit as Object; ToolDaoImpl.insertTools uses it.
 */
package app.db.dao;

import app.workout.entity.ToolEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class ToolArrayInsert implements Callable {
  public final ToolEntity[] tools;

  public final ToolDaoImpl dao;

  public ToolArrayInsert(ToolDaoImpl dao, ToolEntity[] args) {
    this.dao = dao;
    this.tools = args;
  }

  @Override
  public Object call() {
     this.dao.__db.beginTransaction();
    try {
       this.dao.__insertionAdapterOfToolEntity.insert( this.tools);
       this.dao.__db.setTransactionSuccessful();
       return Unit.INSTANCE;
    } finally {
       // A failed insert leaves the transaction unmarked, so ending it here rolls back the batch.
       this.dao.__db.endTransaction();
    }
  }
}
