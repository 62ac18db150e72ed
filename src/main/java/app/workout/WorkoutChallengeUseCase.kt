/*
 * Reads challenge data and builds and stores the workout for a challenge day, using the challenge,
 * user-profile and workout repositories. The main path, pickNextChallengeWorkout, loads the
 * challenge, the onboarded profile, all main workouts and the workouts completed at the current
 * challenge level. It then narrows the candidates by the day's focus, fitness level, recent
 * history and a duration window around the user's daily minutes. Both a newly picked workout and a
 * found completed one go through WorkoutUseCase.saveWorkout before they are returned. The other
 * methods forward to ChallengeRepository.
 */
package app.workout

import app.challenge.repository.ChallengeRepository
import app.user.repository.UserInfoRepository
import app.workout.entity.ChallengeEntity
import app.workout.entity.Gender
import app.workout.entity.StartedChallengeStateEntity
import app.workout2.Workout
import app.workouts.repository.WorkoutRepository
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.flow.Flow
import kotlin.random.Random

class WorkoutChallengeUseCase(
    val challengeRepository: ChallengeRepository,
    private val userInfoRepository: UserInfoRepository,
    private val workoutRepository: WorkoutRepository,
    private val workoutUseCase: WorkoutUseCase,
    private val strategy: WorkoutPicker,

    ) {

    /**
     * Returns whatever the repository gives for the id, including null, without further checks.
     */
    suspend fun loadChallenge(challengeId: String): ChallengeEntity? {
        val challenge = challengeRepository.getChallenge(challengeId)
        return challenge
    }

    suspend fun completedChallengeWorkoutInfo(
        challengeId: String,
        day: Int,
        challengeLevel: Int,
    ): WorkoutInfo.Completed? {
        // Among the workouts completed at this challenge level, takes the first whose source is a
        // challenge source for the given day; other kinds of source never match.
        val workoutInfo = challengeRepository
            .completedChallengeWorkoutInfo(challengeId, challengeLevel)
            .firstOrNull { (it.source as? WorkoutSource.Challenge)?.day == day }

        // A found result is saved through WorkoutUseCase before it is returned; when nothing
        // matches, nothing is saved and null comes back.
        workoutInfo?.let { workoutUseCase.saveWorkout(it) }

        return workoutInfo
    }

    suspend fun pickNextChallengeWorkout(
        challengeId: String,
        challengeState: StartedChallengeStateEntity,
    ): WorkoutInfo.Current {

        // The challenge must exist: the !! throws a NullPointerException when the repository
        // returns null.
        val challenge = challengeRepository.getChallenge(challengeId)!!
        val userProfile = userInfoRepository.onboardedUserInfoEntity()
        val mainWorkouts = workoutRepository.allMainWorkouts()

        val completedIds = run {
            val done = challengeRepository.completedChallengeWorkoutInfo(challengeId, challengeState.level)

            done.map{ it.workoutId }
        }
        // Completed ids are matched against the main workouts in repository order, and ids not
        // found among them are dropped.
        val completedDaysWorkouts = completedIds.mapNotNull { id ->
            mainWorkouts.firstOrNull { it.id == id }
        }

        val fitnessLevelStart = userProfile.fitnessLevel
        val targetDuration = userProfile.dailyWorkoutTimeMinutes
        val nextDay = challengeState.daysCompleted + 1
        // Focuses repeat in order by day: with three focuses, day 5 uses index 4 % 3 = 1.
        val focus = challenge.focuses[(nextDay - 1) % challenge.focuses.size]
        val focusedWorkouts = mainWorkouts.filter { it.focus == focus }
        val fitnessLevels = FitnessLevel.values()
        // Every sixth day (6, 12, 18, ...) asks for one level above the user's; getOrElse stays at
        // the top level when there is none higher.
        var fitnessLevel = fitnessLevels.getOrElse(
            fitnessLevelStart.ordinal + if (nextDay % 6 == 0) 1 else 0,
        ) { fitnessLevels.last() }
        var i = 0
        var lowestLevelDoneOutCount = false
        var highestLevelDoneOutCount = false
        // Seeds the final random pick, so the same state hash code picks the same workout from the
        // same candidate list.
        val stateSeed = challengeState.hashCode()

        val selectedWorkout: Workout
        while (true) {
            val workoutsForLevel = focusedWorkouts.filter { it.level == fitnessLevel }

            val recentDegrees = 4
            // The workouts of the last four completed days, taken from the end of the list, are
            // left out so recent ones are not repeated.
            val historyIdx = (completedDaysWorkouts.size - recentDegrees).coerceAtLeast(0)
            val lastCompletedWorkouts = completedDaysWorkouts.subList(historyIdx, completedDaysWorkouts.size)
            val unseenForDays = workoutsForLevel.toMutableList().apply { removeAll(lastCompletedWorkouts) }

            // Durations are divided by 60 to compare them with the daily minutes; an empty
            // candidate list gives 0.
            val maxAvailableDuration = (unseenForDays.maxOfOrNull { it.duration } ?: 0).coerceAtLeast(0) / 60
            var changeEveryTimeVar = targetDuration
            var lowerDone = false
            var higherDone = false

            // Move the duration window around the target (in minutes) until something matches or both bounds are hit
            val filtered = run {
                var result: List<Workout>

                do {
                    val r = 10
                    val minD = (changeEveryTimeVar - r).coerceAtLeast(0)
                    val maxD = changeEveryTimeVar + r
                    val range = IntRange(minD, maxD)

                    result = unseenForDays.filter { range.contains(it.duration / 60) }

                    // The center is mirrored around the target, going 5 minutes further when it
                    // moves up, so the windows widen outward in turn: with target 20 and maximum
                    // 40 the centers go 20, 25, 15, 30, 10, 35, 5, 40, 0, and each window spans
                    // ±10 minutes.
                    val amplitude = if (changeEveryTimeVar <= targetDuration) {
                        targetDuration + (targetDuration - changeEveryTimeVar) + 5
                    } else {
                        targetDuration - (changeEveryTimeVar - targetDuration)
                    }
                    changeEveryTimeVar = amplitude.coerceIn(0, maxAvailableDuration)

                    // The loop stops once the center has reached both 0 and the longest duration;
                    // with no unseen workouts the maximum is 0, so only one window is tried.
                    if (!lowerDone && changeEveryTimeVar <= 0) lowerDone = true
                    if (!higherDone && changeEveryTimeVar >= maxAvailableDuration) higherDone = true
                } while (result.isEmpty() && (!lowerDone || !higherDone))

                result
            }
            // When nothing fits at this level but recent workouts exist, the oldest of those last
            // four is reused instead of trying other levels.
            if (filtered.isEmpty() && lastCompletedWorkouts.isNotEmpty()) {
                selectedWorkout = lastCompletedWorkouts.first()
                break
            }
            // Alternate between a higher and a lower fitness level
            fitnessLevel = if (i % 2 == 0) {
                // The offset grows by one each turn, so levels swing outward around the start:
                // from ordinal 1 of four levels it tries 2, then 0, then 3, clamped to the valid
                // range.
                fitnessLevels[(fitnessLevel.ordinal + i + 1).coerceAtMost(fitnessLevels.lastIndex)]
            } else {
                fitnessLevels[(fitnessLevel.ordinal - i - 1).coerceAtLeast(0)]
            }
            i += 1
            if (!lowestLevelDoneOutCount && fitnessLevel == fitnessLevels.first()) {
                lowestLevelDoneOutCount = true
            }
            if (!highestLevelDoneOutCount && fitnessLevel == fitnessLevels.last()) {
                highestLevelDoneOutCount = true
            }
            // A non-empty window ends the search at once; otherwise the loop keeps changing level
            // until both the lowest and the highest level have been reached.
            if (!filtered.isEmpty() || (lowestLevelDoneOutCount && highestLevelDoneOutCount)) {
                selectedWorkout = filtered.random(Random(stateSeed))
                break
            }
        }

        // Tags the new entry with the challenge, its level and the day being started.
        val source = WorkoutSource.Challenge(
            id = challengeId,
            level = challengeState.level,
            day = nextDay,
        )
        // Warm-up and cool-down are picked for the chosen workout, the skip flags come from the
        // profile, and no exercise is replaced yet; the entry is saved before it is returned.
        val workoutInfo = WorkoutInfo.Current(
            source = source,
            workoutId = selectedWorkout.id,
            warmupId = workoutUseCase.pickWarmUp(selectedWorkout).id,
            cooldownId = workoutUseCase.pickCoolDown(selectedWorkout).id,
            skipWarmup = userProfile.skipWarmup,
            skipCooldown = userProfile.skipCooldown,
            replacedWarmupExercises = emptyMap(),
            replacedWorkoutExercises = emptyMap(),
            replacedCooldownExercises = emptyMap(),
        )

        workoutUseCase.saveWorkout(workoutInfo)
        return workoutInfo
    }

    fun observeStartedChallenges(): Flow<List<StartedChallengeStateEntity>> {
        return challengeRepository.getStartedChallenges()
    }

    /** The progress of [challengeId]; null while it was never started. */
    fun observeChallengeState(challengeId: String): Flow<StartedChallengeStateEntity?> =
        challengeRepository.observeChallengeState(challengeId)

    suspend fun getChallengesByGender(gender: Gender): List<ChallengeEntity> =
        challengeRepository.getChallengesByGender(gender)
}
