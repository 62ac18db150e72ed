/*
 * Supplies the current settings token, falling back to an empty string in the same way.
 */
package app.settings.oracle

import app.analytics.Oracle

internal class SettingsTokenProvider(private val oracle: Oracle): () -> String {

    override fun invoke(): String = oracle
        .safeSetup.value
        ?.settings
        ?.token
        ?: ""
}
