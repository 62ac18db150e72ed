package app.di

import app.activity.ForegroundState
import app.args.todayFlow
import app.data.exercise.FitnessPlanGenerationManager
import app.data.exercise.WeekPlanGenerator
import app.log.ActivityLog

/**
 * Fitness plan manager
 */
val UserProfileFactory: DefFactory<FitnessPlanGenerationManager> = {

    FitnessPlanGenerationManager(
        get<ActivityLog>(),
        get(),
        get(),
        get(),
        WeekPlanGenerator(),
        todayFlow,
        get<ForegroundState>(),
        get(),
    )
}
