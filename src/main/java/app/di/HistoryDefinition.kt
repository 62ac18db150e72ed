package app.di

import app.data.history.OldUsersFreeUseCase

/**
 * Resolves a new OldUsersFreeUseCase with its repository, onboarding store and subscriptions.
 */
val HistoryDefinition: Factory<OldUsersFreeUseCase> = {
    OldUsersFreeUseCase(
        oldUsersFreeRepository = instance(),
        onboardingStatusStore = instance(),
        subscriptions = instance(),
    )
}
