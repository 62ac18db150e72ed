package app.dialog.listeners

import kotlinx.coroutines.flow.FlowCollector

// On a read error the flow falls back to the given default value.
private suspend fun <T> FlowCollector<T>.readFlowCatch(it: Throwable, defaultValue: T) {
    // The error itself is dropped; collectors only see the default.
    emit(defaultValue)
}
