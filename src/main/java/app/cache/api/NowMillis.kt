/*
 * Supplies the current wall-clock time in epoch milliseconds as a function value.
 */
package app.cache.api

import java.util.Date

internal object NowMillis : () -> Long {
    override fun invoke(): Long = Date().time
}
