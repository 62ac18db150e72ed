/*
 * Keeps per-challenge progress in step with finished workouts. On construction it subscribes to
 * the workout repository's completed-workout channel and feeds each workout, on a background IO
 * coroutine, to onWorkoutCompleted. That method advances and stores the started-challenge state,
 * then logs analytics events. advanceLevel moves a stored state to its next level, and the other
 * methods read challenges, started states and completed workout records from the DAOs.
 */
package app.challenge.repository

import app.args.clock
import app.core.AnalyticsTracker
import app.db.dao.ChallengeDao
import app.db.dao.CompletedWorkoutDao
import app.db.dao.StartedChallengeStateDao
import app.workout.entity.ChallengeEntity
import app.workout.entity.Gender
import app.workout.entity.StartedChallengeStateEntity
import app.workouts.repository.WorkoutRepository
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ChallengeRepository constructor(
    private val challengeDao: ChallengeDao,
    private val startedChallengeStateDao: StartedChallengeStateDao,
    private val completedWorkoutInfoDao: CompletedWorkoutDao,
    private val workoutRepository: WorkoutRepository,
    private val metrics: AnalyticsTracker,
    ) {

    /**
     * Background scope on the IO dispatcher where the completed-workout consumer runs.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        // Subscribed here, not in the coroutine, so a workout completed right after construction
        // is not missed.
        val completedWorkouts = workoutRepository.completedWorkoutsFlow.openSubscription()
        scope.launch {
            // completed workouts advance the challenge state
            completedWorkouts.consumeEach { workout ->
                onWorkoutCompleted(workout)
            }

            workoutRepository.workoutInfoFlow.openSubscription().consumeEach { workout ->
                if (workout.source is WorkoutSource.Challenge) {
                }
            }
        }
    }

    /**
     * Workouts whose source is not a challenge are ignored; for challenge workouts the state is
     * advanced and saved first, and the events are derived from that saved state.
     */
    private suspend fun onWorkoutCompleted(
        workout: WorkoutInfo.Completed,
    ) {
        if (workout.source !is WorkoutSource.Challenge) return
        val state = advanceChallengeState(workout)
        val challengeId = (workout.source as WorkoutSource.Challenge).id

        // One day done marks the first workout of a level, including the first after advanceLevel
        // resets daysCompleted to 0, so this event fires once per level reached.
        if (state.daysCompleted == 1) {
            metrics.logEvent(
                "challenge_started",
                mapOf(
                    "challenge_identifier" to challengeId,
                    "challenge_level" to state.level
                )
            )
        }

        if (state.isChallengeComplete()) {
            metrics.logEvent(
                "challenge_completed",
                mapOf(
                    "challenge_identifier" to challengeId,
                    "challenge_level" to state.level
                )
            )
        }
    }

    /**
     * Loads the stored state for the challenge, or a fresh one if none exists, updates its
     * counters and writes it back; callers check the source first, so the cast holds.
     */
    private suspend fun advanceChallengeState(workout: WorkoutInfo.Completed): StartedChallengeStateEntity {
        val source = workout.source as WorkoutSource.Challenge

        val state = startedChallengeStateDao.getChallengeState(source.id)
            ?: StartedChallengeStateEntity(challengeId = source.id)

        state.apply {
            this.daysCompleted++
            this.currentConsecutiveDays = if (this.isCompletedToday() || this.isCompletedYesterday()) {
                this.currentConsecutiveDays + 1
            } else 1

            lastCompletedDayDate = clock()
        }

        // The same insert call stores both new and existing states.
        startedChallengeStateDao.insert(state)
        return state
    }

    /**
     * Needs a stored state for the id, or the non-null assertion throws; level 2 with 5 days done
     * becomes level 3 with 0 days.
     */
    suspend fun advanceLevel(challengeId: String): StartedChallengeStateEntity {
        val state = startedChallengeStateDao.getChallengeState(challengeId)!!
        state.level++
        state.daysCompleted = 0

        startedChallengeStateDao.insert(state)

        return state
    }

    fun getStartedChallenges(): Flow<List<StartedChallengeStateEntity>> =
        startedChallengeStateDao.observeStartedChallenges()

    fun observeChallengeState(challengeId: String): Flow<StartedChallengeStateEntity?> =
        startedChallengeStateDao.observeChallengeState(challengeId)

    /**
     * Every finished challenge: each level left through advanceLevel was completed, and so is a
     * current level whose days are all done.
     */
    fun countCompletedChallenges(): Flow<Int> = getStartedChallenges().map { states ->
        states.sumOf { state -> state.level - 1 + if (state.isChallengeComplete()) 1 else 0 }
    }

    suspend fun getChallengesByGender(gender: Gender): List<ChallengeEntity> =
        challengeDao.getChallengesByGender(gender)

    suspend fun getChallenge(challengeId: String) : ChallengeEntity? {
        return challengeDao.getChallenge(challengeId = challengeId)
    }

    suspend fun completedChallengeWorkoutInfo(
        challengeId: String,
        level: Int
    ): List<WorkoutInfo.Completed> {
        // Rows for one challenge level are turned into domain models one by one through the
        // workout repository.
        return completedWorkoutInfoDao
            .getCompletedWorkoutInfo(
                challengeId = challengeId,
                level = level
            )
            .map { dbInfo ->
                workoutRepository.completedWorkoutInfoDomainModel(dbInfo)
            }
    }
}
