package app.base.marker

/**
 * A failure of the id storage: how bad it is, which kind of id it concerns and what went wrong.
 * The id client returns it inside an Outcome instead of throwing.
 */
class StorageError(
    val severity: Severity,
    val category: Category,
    val type: Type,
    val message: String?,
    val throwable: Throwable?,
) {
    /**
     * These are ordered from mildest to worst.
     */
    enum class Severity { NOTICE, WARNING, CRITICAL }

    /**
     * There is one category for each id family: internal, external and custom.
     */
    enum class Category { INTERNAL_ID, EXTERNAL_ID, CUSTOM_ID }

    /**
     * IO: reading or writing the store failed; INCONSISTENT_STATE: the store answered, but not
     * with the id asked for.
     */
    enum class Type { IO, INCONSISTENT_STATE }

    /**
     * The throwable is left out, so a logged error shows the message but no stack trace.
     */
    override fun toString(): String = "StorageError($severity, $category, $type, $message)"
}
