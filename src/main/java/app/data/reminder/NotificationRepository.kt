/*
 * Reads the stored notification rows and turns each into the Notification subtype that matches its
 * type, keeping its identifier, title and message. It also reads the records of shown
 * notifications, filtered by one type. Both reads are suspend calls into the two DAOs, and nothing
 * is kept between calls.
 */
package app.data.reminder

import app.db.dao.NotificationDao
import app.db.dao.ShownNotificationDao
import app.workout.entity.NotificationType

import com.dormevan.thirtydayfitness.logic.notifications.Notification

/**
 * Holds the two DAOs; the shown-notification DAO is public, so callers can also reach it directly.
 */
class NotificationRepository(
    private val notificationDao: NotificationDao,
    val shownNotificationDao: ShownNotificationDao
) {

    /**
     * Keeps the order and count of the DAO's rows: one Notification per row, and an empty list for
     * no rows.
     */
    suspend fun allNotifications() = notificationDao.notifications().map {
        // This when is the mapped value and has no else branch, so every NotificationType entry
        // needs a branch here or the code does not compile.
        when (it.type) {
            NotificationType.FitnessPlanNewWeek -> {
                Notification.FitnessPlanNewWeek(
                    it.identifier,
                    it.title,
                    it.message
                )
            }
            NotificationType.FitnessPlanNewWeekWithoutProgress -> {
                Notification.FitnessPlanNewWeekWithoutProgress(
                    it.identifier,
                    it.title,
                    it.message
                )
            }
            NotificationType.FitnessPlanWorkoutDay -> {
                Notification.FitnessPlanWorkoutDay(
                    it.identifier,
                    it.title,
                    it.message
                )
            }
            NotificationType.FitnessPlanMissingFirstWorkout -> {
                Notification.FitnessPlanMissingFirstWorkout(
                    it.identifier,
                    it.title,
                    it.message
                )
            }
            NotificationType.FitnessPlanMissingTwoWorkouts -> {
                Notification.FitnessPlanMissingTwoWorkouts(
                    it.identifier,
                    it.title,
                    it.message
                )
            }
            NotificationType.FitnessPlanInactivity -> {
                Notification.FitnessPlanInactivity(
                    it.identifier,
                    it.title,
                    it.message
                )
            }
            NotificationType.MealPlanAdvertising -> {
                Notification.MealPlanAdvertising(
                    it.identifier,
                    it.title,
                    it.message
                )
            }
            NotificationType.MealPlanNewWeek -> {
                Notification.MealPlanNewWeek(
                    it.identifier,
                    it.title,
                    it.message
                )
            }
            NotificationType.MealPlanInactivity -> {
                Notification.MealPlanInactivity(
                    it.identifier,
                    it.title,
                    it.message
                )
            }
            NotificationType.ChallengesWorkoutDay -> {
                Notification.ChallengesWorkoutDay(
                    it.identifier,
                    it.title,
                    it.message
                )
            }

        }
    }

    /**
     * Loads every shown record and keeps those whose type equals the argument, so the filtering
     * happens in memory; a type never shown gives an empty list.
     */
    suspend fun shownNotifications(type: NotificationType) = shownNotificationDao.shownNotifications().filter { it.type == type }
}
