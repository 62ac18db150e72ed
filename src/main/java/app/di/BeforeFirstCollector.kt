package app.di

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * Calls [f] on each value until [f] has returned true once, BEFORE passing the value downstream.
 */
class BeforeFirstCollector<T>(val downstream: FlowCollector<T>, val flag: Ref.BooleanRef, val f: suspend (T) -> Boolean) : FlowCollector<T> {

    /**
     * f runs before the value goes downstream, so downstream sees the value only after f has
     * finished.
     */
    override suspend fun emit(value: T) {
        if (!flag.element) flag.element = f(value)
        downstream.emit(value)
    }
}

/** This flow, collected through a [BeforeFirstCollector] with its own flag for each collection. */
fun <T> Flow<T>.beforeFirst(f: suspend (T) -> Boolean): Flow<T> = flow {
    val collector = BeforeFirstCollector(this, Ref.BooleanRef(), f)
    collect { collector.emit(it) }
}
