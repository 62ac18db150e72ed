package app.db.dao;

import app.db.converter.Converters;
import app.workout.entity.CircuitEntity;
import app.workout.entity.SetEntity;
import e0.w.g;
import e0.w.k;
import e0.w.o;
import e0.y.a.f;
import java.util.concurrent.atomic.AtomicBoolean;

/* Implementation of the DAO interface for circuit and set entities */
public final class CircuitDaoImpl implements CircuitDao
{
    /**
     * Every statement and transaction of this DAO runs on this database.
     */
    public final o database;

    public final Converters converters = new Converters();

    public final k<CircuitEntity> circuitInsertionAdapter;

    public final k<SetEntity> setInsertionAdapter;

    // Constructor. Initializes the respective insert adapters.
    public CircuitDaoImpl(final o database) {
        this.database = database;

        // The SQL "OR REPLACE" means a circuit with an existing id overwrites the stored row
        // instead of failing.
        this.circuitInsertionAdapter = new k<CircuitEntity>(database) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `circuit_table` (`id`,`language`,`name`) VALUES (?,?,?)";
            }

            @Override
            public void d(final f stmt, final CircuitEntity value) {
                // A null field is bound as SQL NULL; parameter indexes are 1-based and follow the
                // column order in the SQL.
                if (value.id == null) {
                    stmt.h0(1);
                } else {
                    stmt.n(1, value.id);
                }

                if (value.language == null) {
                    stmt.h0(2);
                } else {
                    stmt.n(2, value.language);
                }

                if (value.name == null) {
                    stmt.h0(3);
                } else {
                    stmt.n(3, value.name);
                }
            }
        };
        this.setInsertionAdapter = new k<SetEntity>(database) {
            @Override
            public String b() {
                // The column order here fixes the parameter indexes used in d below.
                return "INSERT OR REPLACE INTO `set_table` (`circuitId`,`order`,`type`,`repetitions`,`duration`,`exerciseId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void d(final f stmt, final SetEntity value) {
                if (value.circuitId == null) {
                    stmt.h0(1);
                } else {
                    stmt.n(1, value.circuitId);
                }

                // Primitive ints cannot be null, so they are always bound as numbers.
                stmt.K(2, (long) value.order);

                // The set type is stored by its id
                final String tmp = value.type.id;
                if (tmp == null) {
                    stmt.h0(3);
                }
                else {
                    stmt.n(3, tmp);
                }

                stmt.K(4, (long) value.repetitions);
                stmt.K(5, (long) value.duration);

                if (value.exerciseId == null) {
                    stmt.h0(6);
                } else {
                    stmt.n(6, value.exerciseId);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    // Inserts the given set entities into the set table.
    public void insertSets(final SetEntity... sets) {
        // The insert runs synchronously in the calling thread, inside its own transaction.
        this.database.b();
        this.database.c();
        try {
            this.setInsertionAdapter.f(sets);
            // Marking success before the finally block ends the transaction is what commits it; on
            // an exception the rows are not committed.
            this.database.o();
        }
        finally {
            this.database.g();
        }
    }

    @Override
    public Object insertCircuits(Object[] circuits, i0.r.d continuation) {
        // The untyped array must really hold CircuitEntity, or the cast throws ClassCastException.
        final CircuitInsertCallable callable = new CircuitInsertCallable(this, (CircuitEntity[]) circuits);
        // The callable runs as a suspending call with the given continuation, and inserts all
        // circuits in one transaction.
        return g.b(this.database, true, callable, continuation);
    }
}
