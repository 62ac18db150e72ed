/*
 * Implements the loader builder so that only the load listener is kept: every other setter has an
 * empty body, and build() returns a NoOpLoader made from this builder and a null second argument.
 */
package app.ads.overlay;

import app.ads.options.FormatOptions;
import app.ads.options.ViewOptions;

// Every setter is ignored; build() hands out a NoOpLoader.
public final class NoOpCallbacks extends LoaderBuilderBase {

    /**
     * Stays null until setListener() is called; this is the only state the builder holds.
     */
    public LoadListener listener;

    @Override public final void setListener(LoadListener listener) { this.listener = listener; }
    /**
     * The loader gets the builder itself rather than a copy of the listener, so a listener set
     * after build() is still on this object.
     */
    @Override public final Loader build() { return new NoOpLoader(this, null); }

    @Override public final void setFormatOptions(FormatOptions formatOptions) {}
    @Override public final void setAdMetadata(AdMetadata adMetadata) {}
    @Override public final void setErrorCodeListener(ErrorCodeListener errorCode) {}
    @Override public final void setLoadError(LoadErrorInfo loadAdError) {}
    @Override public final void setRewardItem(RewardItemInfo rewardItem) {}
    @Override public final void setErrorCodeHandler(ErrorCodeHandler errorCode) {}
    @Override public final void setCustomAdHandlers(String appId, CustomRenderedAdHandler customRenderedAd, CustomTemplateAdHandler customTemplateAd) {}
    @Override public final void setAdValue(AdValueInfo adValue) {}
    @Override public final void setLoaderSettings(LoaderSettings settings) {}
    @Override public final void setViewOptions(ViewOptions metadata) {}
    @Override public final void setVerification(VerificationOptions serverSideVerificationOptions, ResponseInfoHolder responseInfo) {}
}
