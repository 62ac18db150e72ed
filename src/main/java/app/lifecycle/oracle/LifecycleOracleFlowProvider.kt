/*
 * Turns the app's visibility flow into a stream of restore events. FilteredBooleanFlow drops false
 * values, buffer(1) decouples it from the consumer, and MappedUnitFlow turns each remaining true
 * into Unit. The chain is cold, so each collector of restoreEvents starts its own collection of
 * visibilityFlow.
 */
package app.lifecycle.oracle

import app.activity.ForegroundState
import app.analytics.RestoreEventSource
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer

/* Emits a Unit signal for every true value of the app's visibility flow. */
internal class LifecycleOracleFlowProvider(
    appLifecycleObserver: ForegroundState
) : RestoreEventSource {

    /**
     * For visibility values true, false, true the chain emits Unit twice; buffer(1) lets the
     * filter hold one pending true while the consumer is busy, and it suspends after that.
     */
    private val upstream: Flow<Unit> = MappedUnitFlow(
        FilteredBooleanFlow(appLifecycleObserver.visibilityFlow())
            .buffer(1)
    )

    override val restoreEvents: Flow<Unit>
        get() = upstream

    /* Only takes true updates of upstream and discards the false ones */
    private class FilteredBooleanFlow(private val upstream: Flow<Boolean>): Flow<Boolean> {

        @OptIn(InternalCoroutinesApi::class)
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Each collection wraps its own downstream collector, so separate collectors share no
            // filtering state.
            upstream.collect(Collector(collector))
        }

        private class Collector(
            private val collector: FlowCollector<Boolean>
        ): FlowCollector<Boolean> {

            override suspend fun emit(value: Boolean) { when(value) {
                true -> collector.emit(value)
                false -> Unit
            } }
        }
    }

    /* Emits a Unit signal for each update of upstream */
    private class MappedUnitFlow(private val upstream: Flow<Boolean>): Flow<Unit> {

        @OptIn(InternalCoroutinesApi::class)
        override suspend fun collect(collector: FlowCollector<Unit>) {
            upstream.collect(Collector(collector))
        }

        private class Collector(
            private val collector: FlowCollector<Unit>
        ): FlowCollector<Boolean> {

            override suspend fun emit(value: Boolean) { collector.emit(Unit) }
        }
    }

}
