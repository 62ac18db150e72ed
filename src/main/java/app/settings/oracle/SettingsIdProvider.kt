/*
 * Supplies the current settings id, or an empty string when it is unavailable.
 */
package app.settings.oracle

import app.analytics.Oracle

internal class SettingsIdProvider(private val oracle: Oracle): () -> String {

    override fun invoke(): String = oracle
        .safeSetup.value
        ?.settings
        ?.id
        ?: ""
}
