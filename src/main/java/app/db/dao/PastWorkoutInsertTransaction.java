package app.db.dao;

import app.workout.entity.PlanScheduledPastWorkoutEntity;

import java.util.concurrent.Callable;

/**
 * Inserts or replaces all given past workouts in one transaction. An empty array commits without
 * writing anything.
 */
public class PastWorkoutInsertTransaction implements Callable<i0.n> {
    public final PlanScheduledPastWorkoutEntity[] entities;
    public final PlanScheduledPastWorkoutDaoImpl dao;

    public PastWorkoutInsertTransaction(PlanScheduledPastWorkoutDaoImpl planScheduledPastWorkoutDao, PlanScheduledPastWorkoutEntity[] planScheduledPastWorkoutEntityArr) {
        this.dao = planScheduledPastWorkoutDao;
        this.entities = planScheduledPastWorkoutEntityArr;
    }

    @Override
    public i0.n call() throws Exception {
        this.dao.database.c();
        try {
            this.dao.insertionAdapter.f(this.entities);
            // The commit happens only if every insert succeeds; otherwise finally ends the
            // transaction without committing.
            this.dao.database.o();
            return i0.n.a;
        } finally {
            this.dao.database.g();
        }
    }
}
