package app.di

import app.data.exercise.FitnessPlanUseCase

/**
 * Fitness plan use case
 */
val UserSettingsFactory: DefFactory<FitnessPlanUseCase> = {
    FitnessPlanUseCase(get(), get(), get(), get())
}
