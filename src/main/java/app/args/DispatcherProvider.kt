/*
 * Abstracts which coroutine dispatcher callers run work on, so implementations can swap it.
 */
package app.args

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun dispatcher(): CoroutineDispatcher
}
