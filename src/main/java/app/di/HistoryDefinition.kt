/*
 * Builds an OldUsersFreeUseCase from its container-resolved repository, onboarding and monopoly
 * dependencies.
 */
package app.di

import app.data.history.OldUsersFreeUseCase

internal val HistoryDefinition: Factory<OldUsersFreeUseCase> = {
    OldUsersFreeUseCase(
        repository = instance(),
        onboarding = instance(),
        monopoly = instance(),
    )
}
