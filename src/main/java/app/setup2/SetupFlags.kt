package app.setup2

/**
 * Whether the attribution backend is built (TheirsImpl).
 */
interface SetupFlags {
    /**
     * False means the attribution backend is not built.
     */
    val enabled: Boolean
}
