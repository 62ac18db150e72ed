package app.db.dao;

import app.workout.entity.GoalEntity;
import e0.w.g;
import e0.w.k;
import e0.w.o;
import e0.y.a.f;
import java.util.concurrent.atomic.AtomicBoolean;

/* Implementation of the DAO interface for goal entities */
public final class GoalDaoImpl implements MuscleDao
{
    public final o database;

    public final k<GoalEntity> goalInsertionAdapter;

    // Constructor. Initializes the respective insert adapter.
    public GoalDaoImpl(final o database) {
        this.database = database;
        this.goalInsertionAdapter = new k<GoalEntity>(database) {
            @Override
            public String b() {
                // A goal with the same id replaces the stored row.
                return "INSERT OR REPLACE INTO `goal_table` (`id`,`language`,`name`) VALUES (?,?,?)";
            }

            @Override
            public void d(final f stmt, final GoalEntity value) {
                // Null fields are bound as SQL NULL at their 1-based positions, in the column
                // order of the SQL.
                if (value.id == null) {
                    stmt.h0(1);
                } else {
                    stmt.n(1, value.id);
                }

                if (value.language == null) {
                    stmt.h0(2);
                }
                else {
                    stmt.n(2, value.language);
                }

                if (value.name == null) {
                    stmt.h0(3);
                } else {
                    stmt.n(3, value.name);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insertGoals(Object[] goals, i0.r.d continuation) {
        // The array must hold GoalEntity, or the cast throws.
        final GoalInsertCallable callable = new GoalInsertCallable(this, (GoalEntity[]) goals);
        // All goals are inserted in one transaction through the suspending call.
        return g.b(this.database, true, callable, continuation);
    }
}
