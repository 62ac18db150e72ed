/*
 * Empty class with no fields or methods.
 */
package app.ads.overlay;

public final class AdsOverlayHolder {}
