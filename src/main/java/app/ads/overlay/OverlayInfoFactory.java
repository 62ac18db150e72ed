/*
 * Factory that, on every get, takes one overlay info and one JSON object from its two providers
 * and pairs them in a new OverlayData.
 */
package app.ads.overlay;

import org.json.JSONObject;

public final class OverlayInfoFactory implements Factory {

    public final Provider<OverlayInfo> overlayInfoProvider;
    public final Provider<JSONObject> jsonProvider;

    public OverlayInfoFactory(Provider<OverlayInfo> overlayInfoProvider, Provider<JSONObject> jsonProvider) {
        this.overlayInfoProvider = overlayInfoProvider;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public final Object get() {
        // Both providers are queried on each call, so whether instances are shared depends on
        // those providers.
        OverlayInfo info = overlayInfoProvider.get();
        JSONObject json = jsonProvider.get();
        return new OverlayData(info, json);
    }
}
