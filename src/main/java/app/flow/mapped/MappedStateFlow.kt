/*
 * Exposes a source StateFlow through a transform. The value getter keeps the last source value
 * paired with its transformed result, and reruns the transform only when the source value differs
 * by equals. Collection forwards each source emission by re-reading that getter.
 */
package app.flow.mapped

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * A flow that maps another flow with a given transform.
 */
internal class MappedStateFlow<T, R>(
    source: StateFlow<T>,
    private val transform: (T) -> R
) : StateFlow<R> {

    private val upstream = source

    /**
     * The transformed value, recomputed when the source value has changed.
     */
    override val value: R
        get() {
            if (cache.first != upstream.value) {
                cache = computeCache()
            }
            return cache.second
        }

    private var cache = computeCache()

    override val replayCache: List<R>
        get() = listOf(value)

    override suspend fun collect(collector: FlowCollector<R>): Nothing {
        upstream.collect(MappedCollector(collector))
    }

    private fun computeCache() = upstream.value to upstream.value.let(transform)

    private inner class MappedCollector(
        private val collector: FlowCollector<R>
    ) : FlowCollector<T> {

        // Reads the memoised value instead of transforming the emitted item, so an unchanged
        // source value reuses the cached result.
        override suspend fun emit(value: T) =
            collector.emit(this@MappedStateFlow.value)
    }
}
