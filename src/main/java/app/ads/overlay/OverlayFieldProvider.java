/*
 * Factory whose get returns the source's value field as it stands at the time of the call.
 */
package app.ads.overlay;

public final class OverlayFieldProvider implements Factory {

    public final OverlaySource source;

    public OverlayFieldProvider(OverlaySource source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return source.value;
    }
}
