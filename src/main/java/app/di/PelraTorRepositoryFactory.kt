package app.di

import app.storage.KVStorage
import app.pelrator.repository.PelraTorRepository
import app.pelrator.repository.PelraTorRepositoryImpl
import org.koin.android.ext.koin.androidContext

/**
 * Web onboarding repository
 */
val PelraTorRepositoryFactory: DefFactory<PelraTorRepository> = {
    PelraTorRepositoryImpl(
        service = get(),
        userInfoRepository = get(),
        storage = KVStorage(name = "PelraTor", context = androidContext(), encrypted = false, moshi = get()),
    )
}
