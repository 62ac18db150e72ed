package app.di

import app.args.DefaultDispatcherProvider
import app.args.DispatcherProvider

// Dispatcher provider
val EmptyRepositoryProvider: DefFactory<DispatcherProvider> = { DefaultDispatcherProvider }
