/*
 * Yields a value of type T through a suspending get call.
 */
package app.concurrency

interface SuspendSupplier<T> {

	suspend fun get(): T

	companion object {

	}
}
