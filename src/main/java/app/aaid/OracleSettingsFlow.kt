/*
 * Adapts a flow of oracle responses into a flow of their settings. Collecting it collects the
 * source through a wrapping collector that forwards each response's settings downstream, in source
 * order.
 */
package app.aaid

import com.dormevan.oracle.api.OracleService
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class OracleSettingsFlow(
    private val source: Flow<OracleService.OracleResponse>
) : Flow<OracleService.Settings> {
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<OracleService.Settings>) {
        // Each collect call starts a new collection of the source, because nothing is shared or
        // cached between collectors.
        source.collect(OracleSettingsCollector(collector))
    }

    public class OracleSettingsCollector(
        private val downstream: FlowCollector<OracleService.Settings>
    ) : FlowCollector<OracleService.OracleResponse> {
        override suspend fun emit(value: OracleService.OracleResponse) {
            // Suspends until downstream accepts the value, so a slow downstream also slows the
            // source.
            downstream.emit(value.settings)
        }
    }
}
