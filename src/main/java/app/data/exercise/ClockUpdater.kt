package app.data.exercise

import app.args.clock
import app.args.nowFlow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Utility class to synchronize a reference clock with a signal.
 */
internal class ClockUpdater : FlowCollector<Boolean> {

    /**
     * The signal value is ignored; each emission republishes the current time from clock into
     * nowFlow.
     */
    override suspend fun emit(value: Boolean) {
        val newClock = clock
        clock = newClock
        nowFlow.value = newClock()
    }
}
