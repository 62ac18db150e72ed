/*
 * Turns a stream of foreground flags into lifecycle events. The observer's Boolean flow is wrapped
 * once at construction. Each collection of `events` then collects that upstream flow itself and
 * forwards one mapped event per flag.
 */
package app.lifecycle.adjust

import app.activity.ForegroundState
import app.setup.adjust.LifecycleSource
import app.setup.adjust.LifecycleSource.LifecycleEvent
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AppLifecycleFlowProvider(
    appLifecycleObserver: ForegroundState
) : LifecycleSource {

    /**
     * Built once, but no collection starts here. Each `collect` call on `events` starts its own
     * collection of the upstream flow.
     */
    private val flow = appLifecycleObserver
        .foregroundFlow()
        .let(::AppLifecycleStateFlow)

    override val events: Flow<LifecycleEvent> get() = flow

    // Maps the foreground flag to resume/pause lifecycle events.
    private class AppLifecycleStateFlow(
        private val upstream: Flow<Boolean>
    ) : Flow<LifecycleEvent> {

        @OptIn(InternalCoroutinesApi::class)
        override suspend fun collect(collector: FlowCollector<LifecycleEvent>) {
            upstream.collect(AppLifecycleStateCollector(collector))
        }

        private class AppLifecycleStateCollector(
            private val collector: FlowCollector<LifecycleEvent>
        ) : FlowCollector<Boolean> {

            override suspend fun emit(value: Boolean) {
                // Nothing filters repeats, so two consecutive true values emit ON_RESUME twice.
                val event = if (value) LifecycleEvent.ON_RESUME else LifecycleEvent.ON_PAUSE
                collector.emit(event)
            }
        }
    }
}
