/*
 * Builds today's reminder schedule by picking, for each notification type, one random notification
 * from the repository and testing it against the user's settings, fitness plan, meal plan and
 * challenge state. notificationsToSchedule first runs setup, which loads the settings flow and
 * waits for the enabled plans to be ready; shouldScheduleNotificationToday and notificationTime
 * read that flow, so setup must run before either is used. Notifications are cached per type and
 * reloaded when LocaleResolver's language tag changes. When several picks land on the same time,
 * only the one with the lowest type ordinal is kept.
 */
package app.data.reminder

import app.analytics.Oracle
import app.args.LocaleResolver
import app.args.weekStart
import app.args.endOfWeek
import app.args.weeksBetween
import app.billing.Subscriptions
import app.data.exercise.FitnessPlanGenerationManager
import app.data.exercise.FitnessPlanUseCase
import app.data.plan.MealPlansManager
import app.data.plan.MealPlansSettingsManager
import app.data.plan.MealsState
import app.mealplan.storage.MealPlansRepository
import app.user.repository.UserInfoRepository
import app.workout.WorkoutChallengeUseCase
import app.workout.entity.NotificationType
import app.logging.LogHub
import com.dormevan.thirtydayfitness.logic.notifications.Notification
import com.dormevan.thirtydayfitness.logic.notifications.NotificationSchedule
import com.dormevan.thirtydayfitness.logic.notifications.NotificationSettings
import com.dormevan.thirtydayfitness.config.TDFSettings
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/**
 * As a data class, its equals and hashCode use only the constructor dependencies, not the cached
 * map, settings or tag.
 */
data class NotificationManager2(
    private val notificationRepository: NotificationRepository,
    private val notificationSettingsRepository: NotificationSettingsRepository,
    private val currentLocalDateTimeFun: () -> LocalDateTime,
    private val userInfoRepository: UserInfoRepository,
    private val monopoly: Subscriptions,
    private val oracle: Oracle,
    private val fitnessPlanUseCase: FitnessPlanUseCase,
    private val fitnessPlanGenerationManager: FitnessPlanGenerationManager,
    private val challengeUseCase: WorkoutChallengeUseCase,
    private val mealPlansRepository: MealPlansRepository,
    private val mealPlansManager: MealPlansManager,
    private val mealPlansSettingsManager: MealPlansSettingsManager,
) {
    /**
     * Read again on each access from the injected clock function, so a test clock controls every
     * date check below.
     */
    private val currentLocalDate: LocalDate
        get() = currentLocalDateTimeFun().toLocalDate()

    /**
     * Assigned only by setup; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var notificationSettings: StateFlow<NotificationSettings>

    /**
     * Cache of all repository notifications grouped by type, filled lazily by notificationsOfType.
     */
    private lateinit var map: Map<NotificationType, List<Notification>>

    // Value of LocaleResolver at the time the notifications were last loaded
    private var timeZoneId: String = LocaleResolver.toLanguageTag()

    /**
     * Resolves the hour a notification fires: the new-week types use 08:00, meal plan advertising
     * 18:00, meal plan inactivity 08:15, and every other type uses the user's
     * notificationLocalTime from the settings.
     */
    private fun Notification.notificationTime(): LocalTime {
        val time = when (this) {
            is Notification.FitnessPlanNewWeek -> Notification.NotificationTime.CustomTime(time = LocalTime.of(8, 0))
            is Notification.FitnessPlanNewWeekWithoutProgress -> Notification.NotificationTime.DefaultTime
            is Notification.FitnessPlanMissingFirstWorkout -> Notification.NotificationTime.DefaultTime
            is Notification.FitnessPlanWorkoutDay -> Notification.NotificationTime.DefaultTime
            is Notification.FitnessPlanMissingTwoWorkouts -> Notification.NotificationTime.DefaultTime
            is Notification.FitnessPlanInactivity -> Notification.NotificationTime.DefaultTime
            is Notification.MealPlanNewWeek -> Notification.NotificationTime.CustomTime(time = LocalTime.of(8, 0))
            is Notification.MealPlanAdvertising -> Notification.NotificationTime.CustomTime(time = LocalTime.of(18, 0))
            is Notification.MealPlanInactivity -> Notification.NotificationTime.CustomTime(time = LocalTime.of(8, 15))
            is Notification.ChallengesWorkoutDay -> Notification.NotificationTime.DefaultTime
        }
        return when (time) {
            is Notification.NotificationTime.DefaultTime -> notificationSettings.value.notificationLocalTime
            is Notification.NotificationTime.CustomTime -> time.time
        }
    }

    suspend fun notificationsOfType(type: NotificationType): List<Notification> {
        val currentTimeZoneId = LocaleResolver.toLanguageTag()
        // Reloads on first use or when the language tag differs from the one seen at the last
        // call.
        if (!this::map.isInitialized || currentTimeZoneId != timeZoneId) {
            map = notificationRepository.allNotifications().groupBy { it.type }
        }
        // Stored after every call, so it always holds the tag from the most recent call.
        timeZoneId = currentTimeZoneId
        // A type with no notifications yields an empty list rather than null.
        return map[type].orEmpty()
    }

    suspend fun notificationsToSchedule(isTest: Boolean): List<NotificationSchedule> {
        this.setup()
        // Returns nothing when no user info is stored, even though setup has already run.
        val userInfo = userInfoRepository.userInfoDao.get() ?: return emptyList()
        // One random notification per type is considered
        return NotificationType.values().mapNotNull { type ->
            notificationsOfType(type).randomOrNull()?.let { notification ->
                if (shouldScheduleNotificationToday(notification, isTest)) {
                    // Each pick is scheduled for today's date at its resolved time.
                    NotificationSchedule(
                        notification = notification,
                        userName = userInfo.name,
                        schedule = LocalDateTime.of(currentLocalDate, notification.notificationTime())
                    )
                } else null
            }
        }
            .groupBy(NotificationSchedule::schedule)
            .mapValues { it.value.sortedBy { notification -> notification.notification.type.ordinal } }
            .values
            .map { notifications -> notifications.first() }
            .sortedBy { it.notification.type.ordinal }
    }

    /**
     * Rebuilds the whole schedule on each call, random picks included, so the result is null when
     * the type failed its checks or lost its time slot to a lower ordinal type.
     */
    suspend fun scheduledNotification(
        type: NotificationType,
        isTest: Boolean
    ): NotificationSchedule? {
        return notificationsToSchedule(isTest).firstOrNull { notification ->
            notification.notification.type == type
        }
    }

    /**
     * Refreshes the settings flow on every call, then blocks until the plans the user enabled have
     * settled.
     */
    suspend fun setup() {
        notificationSettings = notificationSettingsRepository.getNotificationSettings()
        // Waits for the oracle setup, so the app settings read next are loaded.
        this.oracle.safeSetup.filterNotNull().first()
        // When notifications are turned off app-wide it returns right after loading the settings,
        // without waiting for plans or the delay.
        if (this.oracle.appSettings(TDFSettings::class).value.areNotificationsEnabled.not()) return

        // Waits until the enabled plans are ready, and at least two seconds
        val scope = CoroutineScope(Dispatchers.Default)
        // The three jobs run at once, so setup ends when the slowest finishes: never before two
        // seconds, and later if a plan is still loading.
        awaitAll(
            scope.async {
                if (notificationSettings.value.areMealPlanNotificationsEnabled) {
                    mealPlansManager.generateOrUpdateIfNeeded()
                    // Waits for the first meal state that is no longer Loading.
                    mealPlansManager.state
                        .filter { it != MealsState.Loading }
                        .first()
                }
            },
            scope.async {
                if (notificationSettings.value.areFitnessPlanNotificationsEnabled) {
                    fitnessPlanGenerationManager.updateFitnessPlanState()
                    // Waits until isPlanReady emits true.
                    fitnessPlanGenerationManager.isPlanReady
                        .filter { it }
                        .first()
                }
            },
            scope.async { delay(2_000) }
        )
    }

    /**
     * Logs a type that its category's branch does not handle and returns false so that it is not
     * scheduled.
     */
    private fun Notification.logUnhandled(): Boolean {
        LogHub.d("Unhandled notification type: $type in category: $category")
        return false
    }

    suspend fun shouldScheduleNotificationToday(notification: Notification, isTest: Boolean): Boolean {
        // A disabled category blocks its notifications even in test mode.
        if (notificationSettings.value.isCategoryEnabled(notification.category).not()) {
            return false
        } else if (isTest.not() && notification.notificationTime() < currentLocalDateTimeFun().toLocalTime()) {
            return false
        }

        // Only the meal plan advertising branch uses this count.
        val shownNotifications = notificationRepository.shownNotifications(notification.type)
        val isFirstDayOfWeek = (currentLocalDate == currentLocalDate.weekStart())
        val isLastDayOfWeek = (currentLocalDate == currentLocalDate.endOfWeek())

        return when (notification.category) {
            Notification.Category.FitnessPlanCategory -> {
                // Without a loaded plan state no fitness notification is scheduled.
                val plansState = fitnessPlanUseCase.planRepository.state.value ?: return false
                val currentWeekPlan = plansState.currentWeekPlan
                val daysFromBeginningOfWeek =
                    currentWeekPlan.firstDay.until(currentLocalDate, ChronoUnit.DAYS).toInt()
                // Today must fall inside the current week plan, 0 to 6 days after its first day;
                // otherwise the mismatch is logged and nothing is scheduled.
                if (daysFromBeginningOfWeek !in 0..6) {
                    LogHub.d(
                        "Days since beginning of week is out of the range [0..6]: $daysFromBeginningOfWeek. " +
                                "CurrentWeekPlan first day: ${currentWeekPlan.firstDay} - currentLocalDate first day: $currentLocalDate"
                    )
                    return false
                }
                when (notification.type) {
                    NotificationType.FitnessPlanInactivity -> {
                        // Fires only on the first day of the week, using the latest past week with
                        // completed workouts, or the earliest past week when none has any.
                        if (isFirstDayOfWeek) {
                            // Falls back to the first past week when no week has completed workouts
                            val lastPlanWithWorkouts =
                                plansState.pastWeekPlans.lastOrNull { it.completedWorkouts.isNotEmpty() }
                                    ?: plansState.pastWeekPlans.firstOrNull()
                            lastPlanWithWorkouts?.let { plan ->
                                val currentWeek = weeksBetween(plan.firstDay, currentLocalDate) -
                                    if (plan.completedWorkouts.isEmpty()) 0 else 1
                                // Weeks are counted from that week's first day, less one if it had
                                // workouts: weeksBetween of 3 with workouts gives 2, which is in
                                // range, while 6 gives 5 and 7 gives 6, which is not.
                                currentWeek in 2..5
                            } ?: false
                        } else false
                    }

                    // Needs a past week; true when that week is not exactly one week back or had
                    // no completed workouts, which is the complement of FitnessPlanNewWeek on the
                    // first day.
                    NotificationType.FitnessPlanNewWeekWithoutProgress -> isFirstDayOfWeek &&
                        (plansState.pastWeekPlans.lastOrNull()?.let { previousPlan ->
                            true.and(
                                other = weeksBetween(previousPlan.firstDay, currentLocalDate) != 1
                                    || previousPlan.completedWorkouts.isEmpty()
                            )
                        } ?: false)

                    // True on the first day of the week only when the last past week is exactly
                    // one week back and has completed workouts.
                    NotificationType.FitnessPlanNewWeek -> isFirstDayOfWeek &&
                        (plansState.pastWeekPlans.lastOrNull()?.let { previousPlan ->
                            true.and(weeksBetween(previousPlan.firstDay, currentLocalDate) == 1)
                                .and(previousPlan.completedWorkouts.isNotEmpty())
                        } ?: false)

                    // Intro week with nothing completed and a first workout day strictly before
                    // today; a null first workout day gives false.
                    NotificationType.FitnessPlanMissingFirstWorkout -> {
                        true
                            .and(currentWeekPlan.isIntroWeek)
                            .and(currentWeekPlan.completedWorkouts.isEmpty())
                            .and(currentWeekPlan.firstWorkoutDay?.let { it < currentLocalDate } ?: false)
                    }

                    // Intro week with nothing completed and at least two workouts planned on days
                    // before today.
                    NotificationType.FitnessPlanMissingTwoWorkouts -> {
                        with(currentWeekPlan) {
                            true
                                .and(isIntroWeek)
                                .and(completedWorkouts.isEmpty())
                                .and((allDailyPlansBefore(currentLocalDate).flatMap { it.workouts }.size >= 2))
                        }
                    }

                    // Fires whenever today's daily plan still has uncompleted workouts.
                    NotificationType.FitnessPlanWorkoutDay -> {
                        currentWeekPlan.dailyPlan(currentLocalDate).uncompletedWorkouts.isNotEmpty()
                    }

                    else -> notification.logUnhandled()
                }
            }

            Notification.Category.MealPlanCategory -> {
                when (notification.type) {
                    NotificationType.MealPlanInactivity -> if (isFirstDayOfWeek) {
                        val lastCompletedMealDate = mealPlansRepository.getLastCompletedMealDate()
                        val lastScheduledDate = mealPlansRepository.getLastScheduledDate()
                        // With neither date recorded there is no activity to measure inactivity
                        // from.
                        if (lastCompletedMealDate == null && lastScheduledDate == null) return false
                        // Counts from the start of the week holding the last completed meal date,
                        // or the last scheduled date when no meal was completed.
                        var currentWeek = ChronoUnit.WEEKS.between(
                            (lastCompletedMealDate ?: lastScheduledDate)!!.weekStart(),
                            currentLocalDate
                        ).toInt()
                        // A completed meal lowers the count by one: if its week began 21 days ago,
                        // 3 weeks becomes 2, which is in range.
                        if (lastCompletedMealDate != null) currentWeek--
                        currentWeek in 2..5
                    } else false

                    // Fires on every first day of the week, with no other condition.
                    NotificationType.MealPlanNewWeek -> isFirstDayOfWeek

                    NotificationType.MealPlanAdvertising -> {
                        // Shown at most three times, only on the last day of the week and only
                        // while meal plan onboarding is not done.
                        if (shownNotifications.size < 3)
                            isLastDayOfWeek.and(mealPlansSettingsManager.isOnboardingDone.first().not())
                        else false
                    }

                    else -> notification.logUnhandled()
                }
            }

            Notification.Category.ChallengesCategory -> {
                // Takes the first emission of started challenges, or an empty list if the flow
                // ends without one.
                val startedChallenges = challengeUseCase.observeStartedChallenges().firstOrNull().orEmpty()
                when (notification.type) {
                    NotificationType.ChallengesWorkoutDay -> {
                        // True if any started challenge has no active streak, is not completed
                        // today and is not yet complete.
                        startedChallenges.any {
                            it.isStreakActive().not() && it.isCompletedToday().not() && it.isChallengeComplete().not()
                        }
                    }
                    else -> notification.logUnhandled()
                }
            }
        }
    }

    /**
     * Lists only the constructor dependencies, leaving out the cached map, the settings flow and
     * the stored tag.
     */
    override fun toString(): String =
        "NotificationManager(notificationRepository=$notificationRepository" +
            ", notificationSettingsRepository=$notificationSettingsRepository" +
            ", currentLocalDateTimeFun=$currentLocalDateTimeFun" +
            ", userInfoRepository=$userInfoRepository" +
            ", monopoly=$monopoly" +
            ", oracle=$oracle" +
            ", fitnessPlanUseCase=$fitnessPlanUseCase" +
            ", fitnessPlanGenerationManager=$fitnessPlanGenerationManager" +
            ", challengeUseCase=$challengeUseCase" +
            ", mealPlansRepository=$mealPlansRepository" +
            ", mealPlansManager=$mealPlansManager" +
            ", mealPlansSettingsManager=$mealPlansSettingsManager)"
}
