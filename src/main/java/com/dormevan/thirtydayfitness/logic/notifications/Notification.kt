package com.dormevan.thirtydayfitness.logic.notifications

import app.workout.entity.NotificationType
import com.squareup.moshi.JsonClass
import java.time.LocalTime

/**
 * This is a sealed class that contains all the possible notifications we can send to the user.
 * Each Notification can be in one of the categories listed in Category.
 *
 * @property type the notification type
 */
sealed class Notification(val type: NotificationType) : Comparable<Notification> {

    /**
     * A key that identifies this notification.
     */
    abstract val identifier: String

    /**
     * The raw text of the title.
     */
    abstract val rawTitle: String

    /**
     * The text of the body of the notification
     */
    abstract val message: String

    /**
     * Ordering looks only at type, so two notifications of the same type compare as 0 even when
     * identifier, title or message differ, while equals on these data classes does compare those
     * fields. Sorted sets or maps keyed by this ordering keep one notification per type.
     */
    override fun compareTo(other: Notification): Int {
        // The order follows whatever ordering NotificationType defines, not declaration order here.
        return this.type.compareTo(other.type)
    }

    /**
     * The category to which the notification belongs
     */
    val category: Category
        get() = when(this) {
            is ChallengesWorkoutDay -> Category.ChallengesCategory
            is FitnessPlanWorkoutDay -> Category.FitnessPlanCategory
            is FitnessPlanNewWeek -> Category.FitnessPlanCategory
            is FitnessPlanMissingFirstWorkout -> Category.FitnessPlanCategory
            is FitnessPlanMissingTwoWorkouts -> Category.FitnessPlanCategory
            is FitnessPlanNewWeekWithoutProgress -> Category.FitnessPlanCategory
            is FitnessPlanInactivity -> Category.FitnessPlanCategory
            is MealPlanNewWeek -> Category.MealPlanCategory
            is MealPlanAdvertising -> Category.MealPlanCategory
            is MealPlanInactivity -> Category.MealPlanCategory
        }


    /**
     * A Category lists all the different categories to which a Notification can belong.
     *
     * @property key a unique string identifying the category
     */
    sealed class Category {
        /**
         * Each category maps to one fixed string; renaming one changes every value built from this
         * key, so existing stored or compared keys would stop matching.
         */
        val key: String
            get() = when (this) {
                ChallengesCategory -> "challenges"
                FitnessPlanCategory -> "fitnessPlan"
                MealPlanCategory -> "mealPlan"
            }

        /**
         * The category related to challenges.
         */
        object ChallengesCategory: Category()

        /**
         * The category related to the fitness plan.
         */
        object FitnessPlanCategory: Category()

        /**
         * The category related to the meal plan.
         */
        object MealPlanCategory: Category()
    }

    /**
     * The time of day at which a notification is delivered.
     */
    sealed class NotificationTime {
        /**
         * DefaultTime carries no time of its own, unlike CustomTime.
         */
        object DefaultTime : NotificationTime()
        /**
         * LocalTime has no date or zone, so this is a wall-clock time of day only.
         */
        data class CustomTime(val time: LocalTime) : NotificationTime()
    }

    /**
     * All subclasses share the same three fields; only the subclass decides type and category.
     * Adding a subclass forces a new branch in the category when, since that when is exhaustive
     * over the sealed class and will not compile otherwise.
     */
    @JsonClass(generateAdapter = true)
    data class FitnessPlanWorkoutDay(
        override val identifier: String,
        override val rawTitle: String,
        override val message: String
    ) : Notification(type = NotificationType.FitnessPlanWorkoutDay)

    @JsonClass(generateAdapter = true)
    data class FitnessPlanNewWeek(
        override val identifier: String,
        override val rawTitle: String,
        override val message: String
    ) : Notification(type = NotificationType.FitnessPlanNewWeek)

    @JsonClass(generateAdapter = true)
    data class ChallengesWorkoutDay(
        override val identifier: String,
        override val rawTitle: String,
        override val message: String
    ) : Notification(type = NotificationType.ChallengesWorkoutDay)

    @JsonClass(generateAdapter = true)
    data class FitnessPlanMissingFirstWorkout(
        override val identifier: String,
        override val rawTitle: String,
        override val message: String
    ) : Notification(type = NotificationType.FitnessPlanMissingFirstWorkout)

    @JsonClass(generateAdapter = true)
    data class FitnessPlanMissingTwoWorkouts(
        override val identifier: String,
        override val rawTitle: String,
        override val message: String
    ) : Notification(type = NotificationType.FitnessPlanMissingTwoWorkouts)

    @JsonClass(generateAdapter = true)
    data class FitnessPlanNewWeekWithoutProgress(
        override val identifier: String,
        override val rawTitle: String,
        override val message: String
    ) : Notification(type = NotificationType.FitnessPlanNewWeekWithoutProgress)

    @JsonClass(generateAdapter = true)
    data class FitnessPlanInactivity(
        override val identifier: String,
        override val rawTitle: String,
        override val message: String
    ) : Notification(type = NotificationType.FitnessPlanInactivity)

    @JsonClass(generateAdapter = true)
    data class MealPlanNewWeek(
        override val identifier: String,
        override val rawTitle: String,
        override val message: String
    ) : Notification(type = NotificationType.MealPlanNewWeek)

    @JsonClass(generateAdapter = true)
    data class MealPlanAdvertising(
        override val identifier: String,
        override val rawTitle: String,
        override val message: String
    ) : Notification(type = NotificationType.MealPlanAdvertising)

    @JsonClass(generateAdapter = true)
    data class MealPlanInactivity(
        override val identifier: String,
        override val rawTitle: String,
        override val message: String
    ) : Notification(type = NotificationType.MealPlanInactivity)
}
