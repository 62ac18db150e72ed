/*
 * Installs a process-wide uncaught-exception handler and reports whether the previous run crashed
 * by asking the session guard once, lazily. Building the class first captures the prior default
 * handler, then replaces it with a CrashHandler that receives this instance and the guard.
 */
package app.crash.handler

import app.concurrency.DispatcherProvider
import app.result.Outcome
import app.crash.api.CrashDetector
import app.pico.session.SessionGuard
import com.app.pico.domain.error.SessionError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Implementation of the [CrashDetector] interface, which logs crashes to the [SessionGuard].
 */
internal class CrashManagerImpl(
    crashRepository: SessionGuard,
    dispatcherProvider: DispatcherProvider,
) : CrashDetector {

    private val lastCrashResult: Deferred<Outcome<SessionError, Boolean>>

    @JvmField
    internal val defaultExceptionHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    private val loggingExceptionHandler: Thread.UncaughtExceptionHandler =
        CrashHandler(this, crashRepository)

    init {
        val dispatcher = dispatcherProvider.default()
        CoroutineScope(dispatcher).also {
            // LAZY start means checkSession runs only on the first didLastExecutionCrash call, and
            // every later call awaits that same cached result.
            lastCrashResult = it.async(start = CoroutineStart.LAZY) {
                crashRepository.checkSession()
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(loggingExceptionHandler)
    }

    override suspend fun didLastExecutionCrash(): Outcome<SessionError, Boolean> =
        lastCrashResult.await()
}
