package app.setup2

import app.setup.adjust.AdjustConfig2

/**
 * Config type that TheirsImpl casts to RamenFactory, so any other implementation fails at
 * construction.
 */
public interface Marker {
    /** Null when Adjust is disabled. */
    public val adjustConfig: AdjustConfig2?
    public val setupFlags: SetupFlags
    public val setupReporter: SetupReporter
}
