package app.crash.handler;

import app.pico.session.SessionGuard;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final NotificationRepository owner;

    public final SessionGuard crashRepository;

    public CrashHandler(NotificationRepository owner, SessionGuard crashRepository) {
        this.owner = owner;
        this.crashRepository = crashRepository;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Runs the logging task on the session guard before delegating, so it completes even if
        // the default handler ends the process.
        i0.x.v.b.a1.m.j1.c.n1(null, new LoggingHandlerTask(crashRepository, null), 1, null);
        Thread.UncaughtExceptionHandler defaultExceptionHandler = owner.defaultHandler;
        // With no stored default handler the exception stops here and is not rethrown.
        if(defaultExceptionHandler != null)
            defaultExceptionHandler.uncaughtException(t, e);
    }
}
