/*
 * Holds the given FeatureToggles and exposes it unchanged as support.
 */
package app.settings.support

import app.review.FeatureToggles

class SupportDependency(
    gimmeFive :FeatureToggles,
) {
    val support = gimmeFive
}
