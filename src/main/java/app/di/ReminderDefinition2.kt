/*
 * Builds NotificationManager2 from container-resolved repositories, fitness-plan, challenge and
 * meal-plan collaborators, plus a time supplier.
 */
package app.di

import app.data.reminder.NotificationManager2

/**
 * CurrentTimeDefinition is passed directly, not resolved, so replacing it here changes the clock
 * this manager receives.
 */
val ReminderDefinition2: Factory<NotificationManager2> = {

    NotificationManager2(
            notificationRepository = instance(),
            notificationSettingsRepository = instance(),
            currentLocalDateTimeFun = CurrentTimeDefinition,
            userInfoRepository = instance(),
            monopoly = instance(),
            oracle = instance(),
            fitnessPlanUseCase = instance(),
            fitnessPlanGenerationManager = instance(),
            challengeUseCase = instance(),
            mealPlansRepository = instance(),
            mealPlansManager = instance(),
            mealPlansSettingsManager = instance(),
    )
}
