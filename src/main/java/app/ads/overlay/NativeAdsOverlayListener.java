/*
 * Listener that makes the event source's view visible and records in the controller's shared state
 * that the overlay is showing; the event map is ignored.
 */
package app.ads.overlay;

import app.common.AdLog;

import java.util.Map;
import java.util.Objects;

public final class NativeAdsOverlayListener implements EventListener {

    public final OverlayController overlay;

    public NativeAdsOverlayListener(OverlayController overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onEvent(Object source, Map map) {
        OverlayController overlay = this.overlay;
        // The source must be an OverlayView, or the cast throws before anything is shown.
        OverlayView view = (OverlayView) source;
        Objects.requireNonNull(overlay);
        AdLog.logMessage("Showing native ads overlay.");
        // 0 is View.VISIBLE.
        view.getView().setVisibility(0);
        overlay.state.overlayVisible = true;
    }
}
