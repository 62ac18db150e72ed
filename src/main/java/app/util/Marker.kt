package app.util

import app.extensions.getInnerClassIndex

/**
 * Tags the cases of a sealed class; [ordinal] is a case's index among its siblings.
 */
interface Marker {
    val ordinal: Int get() = getInnerClassIndex()
}
