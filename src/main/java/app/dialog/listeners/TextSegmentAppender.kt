/*
 * Copies one slice of the spanned text into a builder, skipping the prefix.
 */
package app.dialog.listeners

import android.text.SpannableStringBuilder
import android.text.SpannedString

internal class TextSegmentAppender(
    private val text: SpannedString,
    private val start: Int,
    private val prefix: String,
    private val end: Int
) : (SpannableStringBuilder) -> Unit {
    override fun invoke(sb: SpannableStringBuilder) {
        // For example, start 4, prefix "ab" and end 10 copy indices 6 to 9.
        val textStart = start + prefix.length
        sb.append(text.subSequence(textStart, end))
    }
}
