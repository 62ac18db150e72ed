package app.db.dao;

import app.workout.entity.UnitEntity;
import e0.w.g;
import e0.w.k;
import e0.w.o;
import e0.y.a.f;
import java.util.concurrent.atomic.AtomicBoolean;

/* Implementation of the DAO interface for unit entities */
public final class UnitDaoImpl implements UnitDao
{
    public final o database;

    public final k<UnitEntity> unitInsertionAdapter;

    // Constructor. Initializes the respective insert adapter.
    public UnitDaoImpl(final o database) {
        this.database = database;
        // A unit with the same id replaces the stored row.
        this.unitInsertionAdapter = new k<UnitEntity>(database) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `unit_table` (`id`,`name`) VALUES (?,?)";
            }

            @Override
            public void d(final f stmt, final UnitEntity value) {
                // Null fields are bound as SQL NULL at their 1-based positions.
                if (value.id == null) {
                    stmt.h0(1);
                } else {
                    stmt.n(1, value.id);
                }

                if (value.name == null) {
                    stmt.h0(2);
                } else {
                    stmt.n(2, value.name);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insertUnits(Object[] units, i0.r.d continuation) {
        // The array must hold UnitEntity, or the cast throws.
        final UnitInsertCallable callable = new UnitInsertCallable(this, (UnitEntity[]) units);
        // All units are inserted in one transaction through the suspending call.
        return g.b(this.database, true, callable, continuation);
    }
}
