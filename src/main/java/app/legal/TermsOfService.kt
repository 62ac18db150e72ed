/*
 * Pairs a terms version and URL with effectiveDateUTC, a zone-less LocalDateTime.
 */
package app.legal

import java.time.LocalDateTime

data class TermsOfService(
    val version: String,
    val url: String,
    val effectiveDateUTC: LocalDateTime
)
