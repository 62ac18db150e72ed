/*
 * Factory that builds a new OverlayModule on each get from four injected providers: application
 * info, settings store, overlay info and view holder. Each provider is queried once per call, and
 * the results are passed in that order to the OverlayModule constructor.
 */
package app.ads.overlay;

public final class OverlayModuleFactory implements Factory {

    public final Provider<ApplicationInfo> configProvider;
    public final Provider<SettingsStore> settingsProvider;
    public final Provider<OverlayInfo> overlayInfoProvider;
    public final Provider<ViewHolder> viewProvider;

    public OverlayModuleFactory(Provider<ApplicationInfo> configProvider, Provider<SettingsStore> settingsProvider, Provider<OverlayInfo> overlayInfoProvider, Provider<ViewHolder> viewProvider) {
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.overlayInfoProvider = overlayInfoProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public final Object get() {
        ApplicationInfo config = configProvider.get();
        SettingsStore settings = settingsProvider.get();
        OverlayInfo info = overlayInfoProvider.get();
        ViewHolder view = viewProvider.get();
        return new OverlayModule(config, settings, info, view);
    }
}
