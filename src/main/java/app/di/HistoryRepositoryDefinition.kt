/*
 * Builds an OldUsersFreeRepository from the Koin-registered Android context and a
 * container-resolved dispatcher.
 */
package app.di

import app.data.history.OldUsersFreeRepository
import org.koin.android.ext.koin.androidContext

internal val HistoryRepositoryDefinition: Factory<OldUsersFreeRepository> = {
    OldUsersFreeRepository(
        context = androidContext(),
        dispatcher = instance(),
    )
}
