/*
 * A contract for a resettable delay computed from a conditioning value.
 */
package app.util

interface DelayStrategy<T: Any?> {

    fun getDelay(delayConditioner: T): Long

    fun reset()

    companion object {
        @JvmField val initialValue: Int = 0
    }
}
