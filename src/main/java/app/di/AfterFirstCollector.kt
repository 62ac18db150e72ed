package app.di

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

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
