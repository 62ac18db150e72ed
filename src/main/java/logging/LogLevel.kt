/*
 * Five log levels in declaration order, DEBUG to CRITICAL, each with a display label.
 */
package logging

public enum class LogLevel(
    public val label: String
) {
    DEBUG("Debug"),
    NOTICE("Notice"),
    WARNING("Warning"),
    ERROR("Error"),
    CRITICAL("Critical")
}
