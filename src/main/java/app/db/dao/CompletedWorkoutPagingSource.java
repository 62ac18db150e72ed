/*
 * Room's LimitOffsetDataSource runs the DAO's ordered query one page at a time and passes each
 * page's cursor to convertRows. The constructor forwards the watched tables to the base class,
 * which uses them for invalidation. The only state kept here is the owner reference, used solely
 * for its converters.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.workout.entity.CompletedWorkoutInfoEntity;
import app.workout.entity.WorkoutSource2;

import com.dormevan.thirtydayfitness.db.entity.FitnessLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Paged reader over completed_workout_info_table; each loaded page is turned into entities by
 * convertRows, using the owning DAO's converters so that rows read here match rows written by its
 * insertion adapter.
 */
public class CompletedWorkoutPagingSource extends LimitOffsetDataSource<CompletedWorkoutInfoEntity> {
    /**
     * Only read to reach the owner's public converters; no query goes through it.
     */
    public final CompletedWorkoutDaoImpl owner;

    /**
     * A write to any table in tables invalidates this source, after which the DAO's factory
     * supplies a new one.
     */
    public CompletedWorkoutPagingSource(CompletedWorkoutDaoImpl owner, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
        this.owner = owner;
    }

    @Override
    public List<CompletedWorkoutInfoEntity> convertRows(Cursor cursor) {
        // The cursor covers a single page. Indexes are resolved by name on every call, because
        // each page arrives as a new cursor, and a missing column throws.
        int workoutIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workoutId");
        int warmupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "warmupId");
        int cooldownIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cooldownId");
        int workoutSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workoutSource");
        int skippedWarmupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "skippedWarmup");
        int skippedCooldownIndex = CursorUtil.getColumnIndexOrThrow(cursor, "skippedCooldown");
        int workoutDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workoutDuration");
        int warmupDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "warmupDuration");
        int cooldownDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cooldownDuration");
        int wasCompletedFromLiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wasCompletedFromLive");
        int repetitionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repetitions");
        int caloriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "calories");
        int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        int userFitnessLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userFitnessLevel");
        int challengeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "challengeId");
        int challengeLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "challengeLevel");
        int challengeDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "challengeDay");
        int planWeekNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "planWeekNumber");
        int planScheduledWorkoutIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "planScheduledWorkoutId");
        int replacedWarmupExercisesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "replacedWarmupExercises");
        int replacedWorkoutExercisesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "replacedWorkoutExercises");
        int replacedCooldownExercisesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "replacedCooldownExercises");
        // The list capacity equals the rows in this page; a page size of 20 with only 7 rows left
        // gives 7.
        ArrayList<CompletedWorkoutInfoEntity> arrayList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            String workoutId = cursor.getString(workoutIdIndex);
            String warmupId = cursor.getString(warmupIdIndex);
            String cooldownId = cursor.getString(cooldownIdIndex);
            String workoutSourceValue = cursor.getString(workoutSourceIndex);
            WorkoutSource2 workoutSource = this.owner.workoutSourceConverter.fromString(workoutSourceValue);
            // Any non-zero value reads as true, matching the 1 or 0 the insertion adapter writes.
            boolean skippedWarmup = cursor.getInt(skippedWarmupIndex) != 0;
            boolean skippedCooldown = cursor.getInt(skippedCooldownIndex) != 0;
            int workoutDuration = cursor.getInt(workoutDurationIndex);
            int warmupDuration = cursor.getInt(warmupDurationIndex);
            int cooldownDuration = cursor.getInt(cooldownDurationIndex);
            boolean wasCompletedFromLive = cursor.getInt(wasCompletedFromLiveIndex) != 0;
            int repetitions = cursor.getInt(repetitionsIndex);
            int kcal = cursor.getInt(caloriesIndex);
            // isNull is checked before getLong, because a NULL date would otherwise reach the
            // converter as 0 rather than null.
            Long timestamp = cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex));
            Date date = this.owner.dateConverter.fromTimestamp(timestamp);
            String fitnessLevelValue = cursor.getString(userFitnessLevelIndex);
            FitnessLevel userFitnessLevel = this.owner.fitnessLevelConverter.fromString(fitnessLevelValue);
            String challengeId = cursor.getString(challengeIdIndex);
            // The same isNull guard keeps these nullable Integers null instead of 0.
            Integer challengeLevel = cursor.isNull(challengeLevelIndex) ? null : Integer.valueOf(cursor.getInt(challengeLevelIndex));
            Integer challengeDay = cursor.isNull(challengeDayIndex) ? null : Integer.valueOf(cursor.getInt(challengeDayIndex));
            Integer planWeekNumber = cursor.isNull(planWeekNumberIndex) ? null : Integer.valueOf(cursor.getInt(planWeekNumberIndex));
            String planScheduledWorkoutId = cursor.getString(planScheduledWorkoutIdIndex);
            String replacedWarmupExercises = cursor.getString(replacedWarmupExercisesIndex);
            String replacedWorkoutExercises = cursor.getString(replacedWorkoutExercisesIndex);
            String replacedCooldownExercises = cursor.getString(replacedCooldownExercisesIndex);
            // The arguments follow the entity constructor order used by the DAO's own readers.
            // Swapping two same-typed ones, such as workoutDuration and warmupDuration, would
            // still compile but would assign the wrong values.
            CompletedWorkoutInfoEntity completedWorkoutInfoEntity = new CompletedWorkoutInfoEntity(workoutId, warmupId, cooldownId, workoutSource, skippedWarmup, skippedCooldown, workoutDuration, warmupDuration, cooldownDuration, wasCompletedFromLive, repetitions, kcal, date, userFitnessLevel, challengeId, challengeLevel, challengeDay, planWeekNumber, planScheduledWorkoutId, replacedWarmupExercises, replacedWorkoutExercises, replacedCooldownExercises);
            arrayList.add(completedWorkoutInfoEntity);
        }
        return arrayList;
    }
}
