package app.db.dao;

import android.database.Cursor;

import app.workout.entity.CompletedWorkoutInfoEntity;
import app.workout.entity.WorkoutSource2;

import com.dormevan.thirtydayfitness.db.entity.FitnessLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Paged reader over completed_workout_info_table; each loaded page is turned into entities by j,
 * using the owning DAO's converters so that rows read here match rows written by its insertion
 * adapter.
 */
public class CompletedWorkoutPagingSource extends e0.w.w.b_2<CompletedWorkoutInfoEntity> {
    public final CompletedWorkoutDaoImpl owner;

    /**
     * The owner is kept only to reach its three converters; the database, query, transaction flag
     * and watched table names pass straight to the base class.
     */
    public CompletedWorkoutPagingSource(CompletedWorkoutDaoImpl owner, e0.w.o database, e0.w.q query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
        this.owner = owner;
    }

    @Override
    public List<CompletedWorkoutInfoEntity> j(Cursor cursor) {
        // Column positions are looked up once by name before the loop, so the mapping still holds
        // if the SELECT changes its column order.
        int workoutIdIndex = e0.s.u0.a.y(cursor, "workoutId");
        int warmupIdIndex = e0.s.u0.a.y(cursor, "warmupId");
        int cooldownIdIndex = e0.s.u0.a.y(cursor, "cooldownId");
        int workoutSourceIndex = e0.s.u0.a.y(cursor, "workoutSource");
        int skippedWarmupIndex = e0.s.u0.a.y(cursor, "skippedWarmup");
        int skippedCooldownIndex = e0.s.u0.a.y(cursor, "skippedCooldown");
        int workoutDurationIndex = e0.s.u0.a.y(cursor, "workoutDuration");
        int warmupDurationIndex = e0.s.u0.a.y(cursor, "warmupDuration");
        int cooldownDurationIndex = e0.s.u0.a.y(cursor, "cooldownDuration");
        int wasCompletedFromLiveIndex = e0.s.u0.a.y(cursor, "wasCompletedFromLive");
        int repetitionsIndex = e0.s.u0.a.y(cursor, "repetitions");
        int caloriesIndex = e0.s.u0.a.y(cursor, "calories");
        int dateIndex = e0.s.u0.a.y(cursor, "date");
        int userFitnessLevelIndex = e0.s.u0.a.y(cursor, "userFitnessLevel");
        int challengeIdIndex = e0.s.u0.a.y(cursor, "challengeId");
        int challengeLevelIndex = e0.s.u0.a.y(cursor, "challengeLevel");
        int challengeDayIndex = e0.s.u0.a.y(cursor, "challengeDay");
        int planWeekNumberIndex = e0.s.u0.a.y(cursor, "planWeekNumber");
        int planScheduledWorkoutIdIndex = e0.s.u0.a.y(cursor, "planScheduledWorkoutId");
        int replacedWarmupExercisesIndex = e0.s.u0.a.y(cursor, "replacedWarmupExercises");
        int replacedWorkoutExercisesIndex = e0.s.u0.a.y(cursor, "replacedWorkoutExercises");
        int replacedCooldownExercisesIndex = e0.s.u0.a.y(cursor, "replacedCooldownExercises");
        // Sized from getCount so the list does not grow while rows are added.
        ArrayList<CompletedWorkoutInfoEntity> arrayList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            String workoutId = cursor.getString(workoutIdIndex);
            String warmupId = cursor.getString(warmupIdIndex);
            String cooldownId = cursor.getString(cooldownIdIndex);
            String workoutSourceValue = cursor.getString(workoutSourceIndex);
            WorkoutSource2 workoutSource = this.owner.workoutSourceConverter.toWorkoutSource(workoutSourceValue);
            // Booleans are stored as integers; any non-zero value reads as true, matching the 1/0
            // written on insert.
            boolean skippedWarmup = cursor.getInt(skippedWarmupIndex) != 0;
            boolean skippedCooldown = cursor.getInt(skippedCooldownIndex) != 0;
            int workoutDuration = cursor.getInt(workoutDurationIndex);
            int warmupDuration = cursor.getInt(warmupDurationIndex);
            int cooldownDuration = cursor.getInt(cooldownDurationIndex);
            boolean wasCompletedFromLive = cursor.getInt(wasCompletedFromLiveIndex) != 0;
            int repetitions = cursor.getInt(repetitionsIndex);
            int kcal = cursor.getInt(caloriesIndex);
            // The date is checked for NULL first because getLong would turn a NULL into 0 and the
            // converter could not tell it apart from a real zero timestamp.
            Long timestamp = cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex));
            Date date = this.owner.dateConverter.toDate(timestamp);
            String fitnessLevelValue = cursor.getString(userFitnessLevelIndex);
            FitnessLevel userFitnessLevel = this.owner.fitnessLevelConverter.toFitnessLevel(fitnessLevelValue);
            String challengeId = cursor.getString(challengeIdIndex);
            // Nullable integer columns use the same NULL check so an absent challenge level, day
            // or week stays null instead of becoming 0.
            Integer challengeLevel = cursor.isNull(challengeLevelIndex) ? null : Integer.valueOf(cursor.getInt(challengeLevelIndex));
            Integer challengeDay = cursor.isNull(challengeDayIndex) ? null : Integer.valueOf(cursor.getInt(challengeDayIndex));
            Integer planWeekNumber = cursor.isNull(planWeekNumberIndex) ? null : Integer.valueOf(cursor.getInt(planWeekNumberIndex));
            String planScheduledWorkoutId = cursor.getString(planScheduledWorkoutIdIndex);
            String replacedWarmupExercises = cursor.getString(replacedWarmupExercisesIndex);
            String replacedWorkoutExercises = cursor.getString(replacedWorkoutExercisesIndex);
            String replacedCooldownExercises = cursor.getString(replacedCooldownExercisesIndex);
            CompletedWorkoutInfoEntity completedWorkoutInfoEntity = new CompletedWorkoutInfoEntity(workoutId, warmupId, cooldownId, workoutSource, skippedWarmup, skippedCooldown, workoutDuration, warmupDuration, cooldownDuration, wasCompletedFromLive, repetitions, kcal, date, userFitnessLevel, challengeId, challengeLevel, challengeDay, planWeekNumber, planScheduledWorkoutId, replacedWarmupExercises, replacedWorkoutExercises, replacedCooldownExercises);
            arrayList.add(completedWorkoutInfoEntity);
        }
        return arrayList;
    }
}
