/*
 * Exposes an oracle to review code and turns each trigger level into a review action by calling
 * the config's triggerMapper afresh every time.
 */
package app.aaid

import app.review.OracleProvider
import app.review.ReviewAction
import app.review.TriggerLevel
import app.analytics.Oracle

public class TriggerRouter(
    override val oracle: Oracle,
    private val ramenConfig: RamenConfig
) : OracleProvider {
    override fun create(triggerType: TriggerLevel): ReviewAction {
        return ramenConfig.triggerMapper(triggerType)
    }
}
