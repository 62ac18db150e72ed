package app.di

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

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

/**
 * Replaces each null the flow emits with the value of fallback.
 */
fun <T> Flow<T?>.fallbackOnNull(fallback: suspend () -> T): Flow<T> =
    flow {
        val collector = FallbackOnNullCollector(this, fallback)
        this@fallbackOnNull.collect { collector.emit(it) }
    }
