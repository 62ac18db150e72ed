/*
 * Suspending contract that yields a list of LegalDocument values.
 */
package app.legal.domain

interface ConsentProvider {
    suspend fun getConsents(): List<LegalDocument>
}
