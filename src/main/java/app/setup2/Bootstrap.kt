/*
 * Startup entry point with an optional tracker. Reading lateinit current before it is assigned
 * throws.
 */
package app.setup2

import app.messaging.Tracker

public interface Bootstrap {
    public fun start()
    public val tracker: Tracker?

    public companion object {
        public lateinit var current: Bootstrap

        public const val defaultValue: Int = 0
    }
}
