package app.db.dao;

import app.workout.entity.ToolEntity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores tools in tool_table with replace-on-conflict semantics.
 */
public final class ToolDaoImpl implements ToolDao {
  public final e0.w.o __db;

  public final e0.w.k<ToolEntity> __insertionAdapterOfToolEntity;

  public ToolDaoImpl(e0.w.o __db) {
    this.__db = __db;
    this.__insertionAdapterOfToolEntity = new e0.w.k(__db) {
      @Override
      public void d(e0.y.a.f statement, Object item) {
        ToolEntity entity = (ToolEntity) item;
        if (entity.id == null) {
          statement.h0(1);
        } else {
          statement.n(1, entity.id);
        }
        if (entity.language == null) {
          statement.h0(2);
        } else {
          statement.n(2, entity.language);
        }
        if (entity.name == null) {
          statement.h0(3);
        } else {
          statement.n(3, entity.name);
        }
      }

      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `tool_table` (`id`,`language`,`name`) VALUES (?,?,?)";
      }
    };
    // Not retained.
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * The array must be ToolEntity[] at runtime. The write goes through ToolArrayInsert in a
   * transaction.
   */
  public Object insertTools(Object[] tools, i0.r.d continuation) {
    ToolEntity[] items = (ToolEntity[]) tools;
    return e0.w.g.b(this.__db, true, new ToolArrayInsert(this, items), continuation);
  }
}
