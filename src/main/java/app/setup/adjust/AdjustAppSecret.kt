/*
 * Five Long parts passed, in order, to Adjust's setAppSecret.
 */
package app.setup.adjust

public data class AdjustAppSecret(
    @JvmField val id: Long,
    @JvmField val info1: Long,
    @JvmField val info2: Long,
    @JvmField val info3: Long,
    @JvmField val info4: Long,
)
