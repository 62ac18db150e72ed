/*
 * Lists the three outcomes of a purchase restore attempt.
 */
package app.billing

enum class RestoreResult {
    
    CONNECTION_ERROR,
    RESTORED,
    NOTHING_TO_RESTORE
}
