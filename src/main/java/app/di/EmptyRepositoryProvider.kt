package app.di

import app.args.DefaultDispatcherProvider
import app.args.DispatcherProvider

// Dispatcher provider
private val EmptyRepositoryProvider: DefFactory<DispatcherProvider> = { DefaultDispatcherProvider }
