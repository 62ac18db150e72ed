/*
 * Creates worker threads, naming each from a fixed prefix and a counter that starts at 1.
 */
package app.ads.overlay;

import app.text.TextHelper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdWorkerThreadFactory implements ThreadFactory {

    /**
     * getAndIncrement gives each thread its own number, even when threads are created
     * concurrently.
     */
    public final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, TextHelper.formatTwo(25, "AdWorker(NG) #", threadCount.getAndIncrement()));
    }
}
