/*
 * Supplies every input AdjustImpl needs: token, secret, environment, lifecycle events, id registry
 * and analytics client.
 */
package app.setup.adjust

import app.log.ActivityLog
import app.pico.AnalyticsClient

public interface AdjustConfig2 {
    public val appToken: String

    public val appSecret: AdjustAppSecret

    public val environment: Environment

    public val events: LifecycleSource

    public val concierge: ActivityLog

    public val pico: AnalyticsClient
}
