package app.experiments.segments

import com.dormevan.oracle.api.OracleService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only the experiment flags of each Settings on to the wrapped collector.
 */
internal class SettingsToExperimentsFlow(
    private val upstream: FlowCollector<Map<String, Int>>
): FlowCollector<OracleService.Settings> {
    override suspend fun emit(value: OracleService.Settings) {
        upstream.emit(value.flags)
    }
}
