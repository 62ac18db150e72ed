/*
 * A delay strategy that always returns one non-negative delay; reset has no state to clear.
 */
package app.util

class FixedDelay(private val delayMillisConst: Long) : DelayStrategy<Unit> {
    init {
        if (delayMillisConst < 0) throw IllegalArgumentException("Delay duration cannot be negative.")
    }

    override fun getDelay(delayConditioner: Unit): Long = delayMillisConst

    override fun reset() {}
}
