/*
 * Interface for objects that build overlay requests, overlay views and overlay ids from the same
 * parameters.
 */
package app.ads.overlay;

import android.os.IInterface;

public interface AdOverlayCreator extends IInterface {
    OverlayResult createOverlayRequest(OverlayParams params);

    long getOverlayId(OverlayParams params);

    OverlayResult createOverlayView(OverlayParams params);
}
