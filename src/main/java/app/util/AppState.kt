/*
 * Holds process-wide string entries, a start time in nanoseconds and a lock.
 */
package app.util

object AppState {
    @JvmField
    val entries: MutableList<String> = mutableListOf()
    @JvmField
    var startNanos = System.nanoTime()
    @PublishedApi
    internal val lock = Any()
}
