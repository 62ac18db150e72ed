package app.di

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a value from a given function if the value coming in is null
 */
class FallbackOnNullCollector<T>(val downstream: FlowCollector<T>, val fallback: suspend () -> T) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        // fallback is called on every null value, so a null upstream never reaches downstream.
        var v: T = value ?: fallback()
        downstream.emit(v)
    }
}
