/*
 * Answers whether a given premium feature is currently switched on.
 */
package app.args

interface FeatureGate {
    fun isEnabled(feature: PremiumFeature): Boolean
}
