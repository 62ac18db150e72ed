/*
 * Logs an uncaught exception through a logging task, then passes the exception on to the default
 * handler held by the owner. The logging runs before the default handler, and any failure while
 * logging does not stop that hand-off.
 */
package app.crash.handler;

import app.pico.session.SessionGuard;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final CrashManagerImpl owner;

    public final SessionGuard crashRepository;

    public CrashHandler(CrashManagerImpl owner, SessionGuard crashRepository) {
        this.owner = owner;
        this.crashRepository = crashRepository;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // runBlocking holds the crashing thread until the logging task completes, so the
            // record is written before the default handler runs.
            BuildersKt.<Unit>runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> new LoggingHandlerTask(crashRepository).invoke(continuation));
        } catch (InterruptedException interrupted) {
            // Restores the interrupt flag that catching the exception cleared, so callers further
            // up can still see the interruption.
            Thread.currentThread().interrupt();
        } catch (Throwable loggingFailure) {
            // The original exception is still passed to the default handler below.
        }
        Thread.UncaughtExceptionHandler defaultExceptionHandler = owner.defaultExceptionHandler;
        // When no default handler is stored, the exception is logged only and handling ends here.
        if(defaultExceptionHandler != null)
            defaultExceptionHandler.uncaughtException(t, e);
    }
}
