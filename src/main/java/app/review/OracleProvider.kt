/*
 * Supplies a ReviewAction for each trigger level, along with an Oracle.
 */
package app.review

import app.analytics.Oracle

interface OracleProvider {
    fun create(level: TriggerLevel): ReviewAction
    val oracle: Oracle
}
