/*
 * A scheduled executor with three core threads from the given factory; execute() passes straight
 * to the superclass, which runs the task with zero delay.
 */
package app.ads.overlay;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public final class ScheduledPool extends ScheduledThreadPoolExecutor {

    public ScheduledPool(ThreadFactory threadFactory) {
        super(3, threadFactory);
    }
    
    @Override
    public final void execute(Runnable runnable) {
        super.execute(runnable);
    }
}
