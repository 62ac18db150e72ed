/*
 * A Runnable that, when run, passes its stored start and end values to whatever listener its owner
 * holds at that moment.
 */
package app.ads.overlay;

    public final class ProgressNotifier implements Runnable {
        public final ProgressSource owner;
        public final int start;
        public final int end;

        public ProgressNotifier(ProgressSource owner, int start, int end) {
            this.owner = owner;
            this.start = start;
            this.end = end;
        }

        @Override
        public final void run() {
            ProgressListener listener = owner.listener;
            // A null listener makes the run do nothing; any listener other than a
            // DefaultProgressListener makes the cast throw ClassCastException.
            if (listener != null) {
                ((DefaultProgressListener) listener).onProgress(start, end);
            }
        }
    }
