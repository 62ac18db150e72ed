/*
 * Pairs a privacy notice version string with its URL.
 */
package app.legal

data class PrivacyNotice(
    val version: String,
    val url: String
)
