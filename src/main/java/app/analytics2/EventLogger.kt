/*
 * Single-method contract for recording an event identified only by a string id.
 */
package app.analytics2

interface EventLogger {
    fun logEvent(id: String)
}
