/*
 * Maps each DispatcherProvider call onto the shared kotlinx.coroutines dispatchers.
 */
package app.concurrency

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DefaultDispatchers : DispatcherProvider {

    override fun io(): CoroutineDispatcher = Dispatchers.IO

    override fun default(): CoroutineDispatcher = Dispatchers.Default

    /**
     * Returns plain Dispatchers.Main, not Dispatchers.Main.immediate.
     */
    override fun getMainImmediate(): CoroutineDispatcher = Dispatchers.Main

    /**
     * Returns the same dispatcher as io().
     */
    fun getIo(): CoroutineDispatcher = Dispatchers.IO
}
