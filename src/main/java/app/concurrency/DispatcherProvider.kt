/*
 * Names the three coroutine dispatchers that implementations such as DefaultDispatchers supply.
 */
package app.concurrency

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {

	fun io(): CoroutineDispatcher

	fun default(): CoroutineDispatcher

	fun getMainImmediate(): CoroutineDispatcher

	companion object {

	}
}
