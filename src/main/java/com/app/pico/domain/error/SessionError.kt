package com.app.pico.domain.error

/**
 * An error of the Pico session and event pipeline, returned inside an Outcome rather than thrown.
 * The severity, the part of the pipeline it came from and its kind are kept apart from the message
 * and the cause.
 */
data class SessionError(
    val severity: Severity,
    val category: Category,
    val type: Type,
    val message: String?,
    val cause: Throwable?,
) {
    /**
     * message and cause are both nullable, so readers must not assume either is set.
     */
    enum class Severity { NOTICE, WARNING, CRITICAL }

    enum class Category { ADDITIONAL_INFO_PROVIDER, EXTERNAL_DEPENDENCY, BASE_INFO_PROVIDER, CRASH_MANAGER, EVENT_REPOSITORY }

    enum class Type { UNKNOWN, INTERNAL_COMPUTATION, IO_FROM_DISK }
}
