/*
 * Implements ToolDao over a RoomDatabase. Single-entity writes each pass a Callable to
 * CoroutinesRoom.execute with the transaction flag set, bracketing one adapter call between
 * beginTransaction and endTransaction. Array inserts go through ToolArrayInsert, which reads __db
 * and the insertion adapter through their public fields.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.workout.entity.ToolEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores tools in tool_table with replace-on-conflict semantics; updates and deletes go by id.
 */
public final class ToolDaoImpl implements ToolDao {
  /**
   * Shared by every write here and by ToolArrayInsert.
   */
  public final RoomDatabase __db;

  /**
   * Used both by insert and by ToolArrayInsert for arrays.
   */
  public final EntityInsertionAdapter<ToolEntity> __insertionAdapterOfToolEntity;

  /**
   * Binds only the id, the sole WHERE parameter.
   */
  public final EntityDeletionOrUpdateAdapter<ToolEntity> __deletionAdapterOfToolEntity;

  /**
   * Binds four parameters: three SET columns, then the id again for WHERE.
   */
  public final EntityDeletionOrUpdateAdapter<ToolEntity> __updateAdapterOfToolEntity;

  public ToolDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Parameters 1 to 3 follow the INSERT column order; null strings bind as SQL NULL.
    this.__insertionAdapterOfToolEntity = new EntityInsertionAdapter<ToolEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, ToolEntity entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.language == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.language);
        }
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tool_table` (`id`,`language`,`name`) VALUES (?,?,?)";
      }
    };
    this.__deletionAdapterOfToolEntity = new EntityDeletionOrUpdateAdapter<ToolEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, ToolEntity entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `tool_table` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfToolEntity = new EntityDeletionOrUpdateAdapter<ToolEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, ToolEntity entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.language == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.language);
        }
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        // Parameter 4 repeats the entity's id, so the row matched is the one with this id and SET
        // id rewrites the same value.
        if (entity.id == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.id);
        }
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tool_table` SET `id` = ?,`language` = ?,`name` = ? WHERE `id` = ?";
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public Object insert(final ToolEntity entity, final Continuation<? super Unit> continuation) {
    // A single tool gets its own transaction; with OR REPLACE an existing row with the same key is
    // overwritten.
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfToolEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final ToolEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Deleting an id with no row affects zero rows and raises no error.
          __deletionAdapterOfToolEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final ToolEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // handle's row count is dropped; an unknown id updates nothing, while a constraint
          // violation aborts the statement and rolls back.
          __updateAdapterOfToolEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * The write goes through ToolArrayInsert in a transaction.
   */
  @Override
  public Object insertTools(ToolEntity[] tools, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new ToolArrayInsert(this, tools), continuation);
  }
}
