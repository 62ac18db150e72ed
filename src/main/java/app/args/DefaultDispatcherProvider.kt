/*
 * Supplies Dispatchers.IO as the one shared DispatcherProvider instance for coroutine work.
 */
package app.args

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DefaultDispatcherProvider : DispatcherProvider {
    override fun dispatcher(): CoroutineDispatcher =
        Dispatchers.IO
}
