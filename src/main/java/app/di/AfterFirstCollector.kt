package app.di

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * Passes each value downstream, then calls [f] on it until [f] has returned true once.
 */
class AfterFirstCollector<T>(val downstream: FlowCollector<T>, val flag: Ref.BooleanRef, val f: suspend (T) -> Boolean) : FlowCollector<T> {

    /**
     * The value is emitted before f runs, so downstream has already seen it even if f throws; the
     * flag can be shared with other collectors.
     */
    override suspend fun emit(value: T) {
        downstream.emit(value)
        if (!flag.element) flag.element = f(value)
    }
}

/** This flow, collected through a [AfterFirstCollector] with its own flag for each collection. */
fun <T> Flow<T>.afterFirst(f: suspend (T) -> Boolean): Flow<T> = flow {
    val collector = AfterFirstCollector(this, Ref.BooleanRef(), f)
    collect { collector.emit(it) }
}
