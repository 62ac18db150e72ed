/*
 * Holds one metrics object, created with the state, and five int counters, which start at zero as
 * Java int fields do.
 */
package app.ads.overlay;

public final class OverlayTimingState {
    public final OverlayMetrics metrics;
    public int retries;
    public int errors;
    public int hits;
    public int misses;
    public int timeouts;

    public OverlayTimingState() {
        metrics = new OverlayMetrics();
    }
}
