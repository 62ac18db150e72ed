/*
 * Tracks first-run setup state off the main thread, with each suspend function switching to the IO
 * dispatcher first. A lazily built, unencrypted KVStorage named SETUP keeps the last locale tag,
 * while completion goes through isFlagEnabled and setFlag instead.
 */
package app.setup

import android.content.Context
import app.args.LocaleResolver
import app.args.ProgressFlag
import app.concurrency.DispatcherProvider
import app.di.KoinModules
import app.di.isFlagEnabled
import app.di.setFlag
import app.storage.KVStorage
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent

class Setup(
    context: Context,
    val dispatcherProvider: DispatcherProvider
) : KoinComponent {
    companion object {
        val localeKey = KVStorage.Key<String>("locale")
    }

    /**
     * Built on first access, so the storage is not opened until something reads it.
     */
    val preferences by lazy {
        KVStorage(
            name = "SETUP",
            context = context,
            encrypted = false,
            moshi = KoinModules.moshi
        )
    }

    // Stores the current locale and reports whether it differs from the one stored before
    suspend fun hasLocaleChanged(): Boolean = withContext(dispatcherProvider.io()) {
        val current = LocaleResolver.toLanguageTag()
        // This read must come before the write below; swapping them would compare the tag with
        // itself and never report a change.
        val prevLocale = preferences.getValue(localeKey)
        preferences.putValue(localeKey, current)
        current != prevLocale
    }

    suspend fun isComplete() = withContext(dispatcherProvider.io()) {
        isFlagEnabled(ProgressFlag.SetupCompleted())
    }

    suspend fun setCompleted(completed: Boolean) {
        withContext(dispatcherProvider.io()) {
            setFlag(ProgressFlag.SetupCompleted(), completed)
        }
    }
}
