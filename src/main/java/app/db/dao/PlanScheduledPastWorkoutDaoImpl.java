package app.db.dao;

import app.db.converter.DateConverter;
import app.db.converter.DateConverter2;
import app.workout.entity.PlanScheduledPastWorkoutEntity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes plan past-workout rows through an insert-or-replace adapter and an update adapter keyed
 * by id.
 */
public final class PlanScheduledPastWorkoutDaoImpl implements PlanScheduledPastWorkoutStore {
    public final DateConverter dateConverter = new DateConverter();
    public final e0.w.o database;
    public final e0.w.k<PlanScheduledPastWorkoutEntity> insertionAdapter;
    public final e0.w.j<PlanScheduledPastWorkoutEntity> updateAdapter;
    public final DateConverter2 timeConverter = new DateConverter2();

    public PlanScheduledPastWorkoutDaoImpl(e0.w.o database) {
        this.database = database;
        // Binds ten placeholders in the column order of the INSERT text. Every nullable field is
        // bound as SQL NULL when null.
        this.insertionAdapter = new e0.w.k(database) {
            @Override
            public void d(e0.y.a.f statement, Object obj) {
                PlanScheduledPastWorkoutEntity planScheduledPastWorkoutEntity = (PlanScheduledPastWorkoutEntity) obj;
                String str = planScheduledPastWorkoutEntity.id;
                if (str == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, str);
                }
                String str2 = planScheduledPastWorkoutEntity.workoutId;
                if (str2 == null) {
                    statement.h0(2);
                } else {
                    statement.n(2, str2);
                }
                String str3 = planScheduledPastWorkoutEntity.warmupId;
                if (str3 == null) {
                    statement.h0(3);
                } else {
                    statement.n(3, str3);
                }
                String str4 = planScheduledPastWorkoutEntity.cooldownId;
                if (str4 == null) {
                    statement.h0(4);
                } else {
                    statement.n(4, str4);
                }
                statement.K(5, planScheduledPastWorkoutEntity.weekNumber);
                // day and completionDate use different converters, so the two columns may hold
                // timestamps in different encodings.
                Long dayValue = PlanScheduledPastWorkoutDaoImpl.this.timeConverter.toTimestamp(planScheduledPastWorkoutEntity.day);
                if (dayValue == null) {
                    statement.h0(6);
                } else {
                    statement.K(6, dayValue);
                }
                Long completionValue = PlanScheduledPastWorkoutDaoImpl.this.dateConverter.toTimestamp(planScheduledPastWorkoutEntity.completionDate);
                if (completionValue == null) {
                    statement.h0(7);
                } else {
                    statement.K(7, completionValue);
                }
                String str5 = planScheduledPastWorkoutEntity.replacedWarmupExercises;
                if (str5 == null) {
                    statement.h0(8);
                } else {
                    statement.n(8, str5);
                }
                String str6 = planScheduledPastWorkoutEntity.replacedWorkoutExercises;
                if (str6 == null) {
                    statement.h0(9);
                } else {
                    statement.n(9, str6);
                }
                String str7 = planScheduledPastWorkoutEntity.replacedCooldownExercises;
                if (str7 == null) {
                    statement.h0(10);
                } else {
                    statement.n(10, str7);
                }
            }

            @Override
            public String b() {
                // An existing row with the same id is replaced, so the insert also acts as an
                // upsert.
                return "INSERT OR REPLACE INTO `plan_scheduled_past_workout_table` (`id`,`workoutId`,`warmupId`,`cooldownId`,`weekNumber`,`day`,`completionDate`,`replacedWarmupExercises`,`replacedWorkoutExercises`,`replacedCooldownExercises`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        // The update binds the same ten SET values, then the id again as the eleventh placeholder
        // for the WHERE clause.
        this.updateAdapter = new e0.w.j(database) {
            @Override
            public void d(e0.y.a.f statement, Object obj) {
                PlanScheduledPastWorkoutEntity planScheduledPastWorkoutEntity = (PlanScheduledPastWorkoutEntity) obj;
                String str = planScheduledPastWorkoutEntity.id;
                if (str == null) {
                    statement.h0(1);
                } else {
                    statement.n(1, str);
                }
                String str2 = planScheduledPastWorkoutEntity.workoutId;
                if (str2 == null) {
                    statement.h0(2);
                } else {
                    statement.n(2, str2);
                }
                String str3 = planScheduledPastWorkoutEntity.warmupId;
                if (str3 == null) {
                    statement.h0(3);
                } else {
                    statement.n(3, str3);
                }
                String str4 = planScheduledPastWorkoutEntity.cooldownId;
                if (str4 == null) {
                    statement.h0(4);
                } else {
                    statement.n(4, str4);
                }
                statement.K(5, planScheduledPastWorkoutEntity.weekNumber);
                Long dayValue = PlanScheduledPastWorkoutDaoImpl.this.timeConverter.toTimestamp(planScheduledPastWorkoutEntity.day);
                if (dayValue == null) {
                    statement.h0(6);
                } else {
                    statement.K(6, dayValue);
                }
                Long completionValue = PlanScheduledPastWorkoutDaoImpl.this.dateConverter.toTimestamp(planScheduledPastWorkoutEntity.completionDate);
                if (completionValue == null) {
                    statement.h0(7);
                } else {
                    statement.K(7, completionValue);
                }
                String str5 = planScheduledPastWorkoutEntity.replacedWarmupExercises;
                if (str5 == null) {
                    statement.h0(8);
                } else {
                    statement.n(8, str5);
                }
                String str6 = planScheduledPastWorkoutEntity.replacedWorkoutExercises;
                if (str6 == null) {
                    statement.h0(9);
                } else {
                    statement.n(9, str6);
                }
                String str7 = planScheduledPastWorkoutEntity.replacedCooldownExercises;
                if (str7 == null) {
                    statement.h0(10);
                } else {
                    statement.n(10, str7);
                }
                // This id is the key that selects the row. The id in the SET list uses the same
                // value, so the key stays the same.
                String str8 = planScheduledPastWorkoutEntity.id;
                if (str8 == null) {
                    statement.h0(11);
                } else {
                    statement.n(11, str8);
                }
            }

            @Override
            public String b() {
                // An update whose id matches no row changes nothing; a constraint conflict aborts
                // the statement.
                return "UPDATE OR ABORT `plan_scheduled_past_workout_table` SET `id` = ?,`workoutId` = ?,`warmupId` = ?,`cooldownId` = ?,`weekNumber` = ?,`day` = ?,`completionDate` = ?,`replacedWarmupExercises` = ?,`replacedWorkoutExercises` = ?,`replacedCooldownExercises` = ? WHERE `id` = ?";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public Object update(Object obj, i0.r.d<? super i0.n> continuation) {
        PlanScheduledPastWorkoutEntity planScheduledPastWorkoutEntity = (PlanScheduledPastWorkoutEntity) obj;
        // The update runs inside a transaction.
        return e0.w.g.b(this.database, true, new UpdateTransaction(this, planScheduledPastWorkoutEntity), continuation);
    }

    /**
     * Despite its name, this method inserts or replaces every entity through the insertion
     * adapter, in one transaction.
     */
    public Object updateAll(Object[] objArr, i0.r.d<? super i0.n> continuation) {
        PlanScheduledPastWorkoutEntity[] planScheduledPastWorkoutEntityArr = (PlanScheduledPastWorkoutEntity[]) objArr;
        return e0.w.g.b(this.database, true, new PastWorkoutInsertTransaction(this, planScheduledPastWorkoutEntityArr), continuation);
    }
}
