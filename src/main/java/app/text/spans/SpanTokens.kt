/*
 * Holds the stripped text, its Int pairs, and span transformations keyed by Int in a SparseArray.
 */
package app.text.spans

import android.util.SparseArray

internal class SpanTokens(
    val strippedString: String,
    val tokenList: List<Pair<Int, Int>>,
) {
    val spans: SparseArray<SpannableTransformation> = SparseArray()
    val tokenCount by lazy { tokenList.size }
}
