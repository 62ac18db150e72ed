package app.review

/**
 * Each setter switches one flag on or off.
 */
interface FeatureToggles {
    fun setFlagOne(value: Boolean)
    fun setFlagTwo(value: Boolean)
    fun setFlagThree(value: Boolean)
}
