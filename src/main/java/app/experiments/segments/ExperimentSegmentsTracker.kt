/*
 * Holds what segment tracking needs: the experiments store, the settings flow, the callback run
 * when segments change, and a scope on the default dispatcher.
 */
package app.experiments.segments

import app.concurrency.DispatcherProvider
import com.dormevan.oracle.api.OracleService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

public class ExperimentSegmentsTracker(
    internal val store: ExperimentsStore,
    internal val settingsFlow: Flow<OracleService.Settings>,
    dispatcherProvider: DispatcherProvider,
    internal val onNewSegments: suspend () -> Unit
) {
    internal val scope = CoroutineScope(dispatcherProvider.default())
}
