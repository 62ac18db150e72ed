/*
 * Enumerates three document kinds, one of them named None.
 */
package app.legal.domain

enum class LegalDocument {
    TermsOfServices,
    PrivacyPolicy,
    None,
}
