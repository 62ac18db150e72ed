/*
 * Koin definition that builds SetupRepositoryImpl from the Android context and a database resolved
 * from the container.
 */
package app.di

import app.setup.repository.SetupRepositoryImpl
import org.koin.android.ext.koin.androidContext

val CalendarDaoFactory: DefFactory<SetupRepositoryImpl> = {
    SetupRepositoryImpl(context = androidContext(), database = get())
}
