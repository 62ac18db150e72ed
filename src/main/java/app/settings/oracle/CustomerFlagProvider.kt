/*
 * Reports the Oracle setup's customer flag, or false when the setup, its me or the flag is null.
 */
package app.settings.oracle

import app.analytics.Oracle

internal class CustomerFlagProvider(private val oracle: Oracle): () -> Boolean {

    override fun invoke(): Boolean = oracle
        .safeSetup.value
        ?.me
        ?.customerFlag
        ?: false
}
