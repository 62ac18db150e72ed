package app.crash.storage

interface CrashStorage {
    /**
     * helper method which returns the value of `hasCrashed` then automatically sets it to false
     */
    suspend fun getAndClearHasCrashed(): Boolean

    /**
     * helper method which assigns `hasCrashed` is true
     */
    suspend fun markCrashed()

    /**
     * INITIAL_VERSION is fixed at zero as a compile-time constant.
     */
    companion object {
        const val INITIAL_VERSION = 0
    }
}
