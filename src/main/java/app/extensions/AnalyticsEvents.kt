/*
 * Wraps AnalyticsClient.track in three extensions, and each one builds a PicoEvent with
 * PicoEvent.create from an event type and an info map. trackEvent takes both the type and the map
 * from its caller. The debug and user-action helpers fix the type and pack their arguments under
 * fixed keys.
 */
package app.extensions

import app.pico.AnalyticsClient
import com.dormevan.pico.domain.entities.PicoEvent
import logging.LogLevel

// The AnalyticsClient helpers of DataStoreUtils.kt, kept apart from that file's UI and library
// helpers so that they build on their own.

fun AnalyticsClient.trackEvent(type: String, info: Map<String, Any?> = emptyMap()) {
    track(PicoEvent.create(type, info))
}

fun AnalyticsClient.trackDebugEvent(
    severity: LogLevel,
    message: String,
    category: String,
    domain: String? = null,
    code: String? = null,
    description: String? = null,
    file: String = "",
    function: String = "",
    line: Int = 0,
    info: Map<String, Any> = emptyMap()
) {
    // Null domain, code and description stay in the map as null values rather than being dropped,
    // and severity is sent as its label, not the enum itself.
    track(
        PicoEvent.create(
            "DebugEvent",
            mapOf(
                "severity" to severity.label,
                "message" to message,
                "category" to category,
                "domain" to domain,
                "code" to code,
                "description" to description,
                "file" to file,
                "function" to function,
                "line" to line,
                "info" to info
            )
        )
    )
}

fun AnalyticsClient.trackUserAction(actionKind: String, info: Map<String, Any> = emptyMap()) {
    // The caller's info is nested under "action_info" instead of merged in, so its keys can never
    // clash with "action_kind".
    track(
        PicoEvent.create(
            "UserAction",
            mapOf("action_kind" to actionKind, "action_info" to info)
        )
    )
}
