package app.billing

/**
 * Represents the possible outcomes of a purchase transaction.
 */
enum class PurchaseResult {
    /** The purchase was completed successfully. */
    PURCHASED,

    /** The user cancelled the purchase flow. */
    USER_CANCELLED,

    /** An error occurred during the purchase flow. */
    ERROR,

    /** No defined outcome. */
    UNDEFINED
}
