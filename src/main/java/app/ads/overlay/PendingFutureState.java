/*
 * Holds two pieces of state for an aggregating future: r, a countdown set by the constructor and
 * lowered by one on each decrementRemaining() call, and q, a set of throwables that can be
 * installed only while it is still null. Both are changed only through the static helper. The
 * class initializer builds that helper from field updaters on these two fields; if creating them
 * throws, a helper that locks on the future instance is used instead and the failure is logged at
 * SEVERE.
 */
package app.ads.overlay;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Level;
import java.util.logging.Logger;

    public abstract class PendingFutureState<OutputT> extends BaseFuture.TrustedFuture<OutputT> {

        public static final Logger logger = Logger.getLogger(PendingFutureState.class.getName());

        /**
         * Chosen once during class initialization and shared by every instance.
         */
        public static final AtomicHelper helper;

        // Field names r and q are looked up by name by the field updaters in the static block.
        public volatile int r;

        /**
         * Null until the first successful setSeenExceptions() call; later calls leave it
         * unchanged.
         */
        public volatile Set<Throwable> q = null;

        public abstract static class AtomicHelper {
            public AtomicHelper(ConstructorMarker marker) {
            }

            public abstract void setSeenExceptions(PendingFutureState state, Set<Throwable> expected, Set<Throwable> update);

            public abstract int decrementRemaining(PendingFutureState state);
        }

        public static final class SynchronizedAtomicHelper extends AtomicHelper {
            @Override
            public final void setSeenExceptions(PendingFutureState state, Set<Throwable> expected, Set<Throwable> update) {
                // Locking on the future makes the null check and the store one step, matching the
                // updater helper's compare-and-set against null.
                synchronized (state) {
                    if (state.q == null) {
                        state.q = update;
                    }
                }
            }

            @Override
            public final int decrementRemaining(PendingFutureState state) {
                int result;
                synchronized (state) {
                    // Read, decrement and write happen under the lock so two threads cannot both
                    // see the same value; the new count is returned, e.g. 3 becomes 2.
                    int decremented = state.r - 1;
                    state.r = decremented;
                    result = decremented;
                }
                return result;
            }

            public SynchronizedAtomicHelper(ConstructorMarker marker) {
                super(null);
            }
        }

        public static final class UpdaterAtomicHelper extends AtomicHelper {
            public final AtomicReferenceFieldUpdater<PendingFutureState, Set<Throwable>> seenUpdater;
            public final AtomicIntegerFieldUpdater<PendingFutureState> remainingUpdater;

            public UpdaterAtomicHelper(AtomicReferenceFieldUpdater seenUpdater, AtomicIntegerFieldUpdater remainingUpdater) {
                super(null);
                this.seenUpdater = seenUpdater;
                this.remainingUpdater = remainingUpdater;
            }

            @Override
            public final void setSeenExceptions(PendingFutureState state, Set<Throwable> expected, Set<Throwable> update) {
                // Succeeds only while q is null; if another thread has already set it, this update
                // is dropped without an error.
                this.seenUpdater.compareAndSet(state, null, update);
            }

            @Override
            public final int decrementRemaining(PendingFutureState state) {
                // Lowers r atomically and returns the new value, so exactly one caller sees any
                // given count.
                return this.remainingUpdater.decrementAndGet(state);
            }
        }

        static {
            AtomicHelper atomicHelper;
            Throwable failure;
            // newUpdater checks by reflection that q and r exist with the stated types and are
            // volatile; any failure goes to the catch block.
            try {
                atomicHelper = new UpdaterAtomicHelper(AtomicReferenceFieldUpdater.newUpdater(PendingFutureState.class, Set.class, "q"), AtomicIntegerFieldUpdater.newUpdater(PendingFutureState.class, "r"));
                failure = null;
            } catch (Throwable e) {
                // The fallback gives the same results through synchronized blocks, so callers of
                // helper do not need to know which one was chosen.
                atomicHelper = new SynchronizedAtomicHelper(null);
                failure = e;
            }
            helper = atomicHelper;
            if (failure != null) {
                logger.logp(Level.SEVERE, "com.google.common.util.concurrent.AggregateFutureState", "<clinit>", "SafeAtomicHelper is broken!", failure);
            }
        }

        /**
         * Starts the countdown that decrementRemaining() lowers.
         */
        public PendingFutureState(int remaining) {
            this.r = remaining;
        }
    }
