package app.db.dao;

import app.workout.entity.ToolEntity;

import java.util.concurrent.Callable;

/**
 * Inserts every tool inside one transaction.
 */
public class ToolArrayInsert implements Callable {
  public final ToolEntity[] tools;

  public final ToolDaoImpl dao;

  public ToolArrayInsert(ToolDaoImpl dao, ToolEntity[] args) {
    this.dao = dao;
    this.tools = args;
  }

  @Override
  public Object call() {
     this.dao.__db.c();
    try {
       this.dao.__insertionAdapterOfToolEntity.f( this.tools);
       this.dao.__db.o();
       return i0.n.a;
    } finally {
       // Always ends the transaction, committing only after the success mark is set.
       this.dao.__db.g();
    }
  }
}
