package app.aaid

import app.review.OracleProvider
import app.review.ReviewAction
import app.review.TriggerLevel
import com.dormevan.oracle.OracleImpl

public class TriggerRouter(
    override val oracle: OracleImpl,
    private val ramenConfig: RamenConfig
) : OracleProvider {
    /**
     * Every trigger level is mapped by the configured function; nothing is handled here directly.
     */
    override fun create(triggerType: TriggerLevel): ReviewAction {
        return ramenConfig.triggerMapper(triggerType)
    }
}
