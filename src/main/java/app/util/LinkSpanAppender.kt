/*
 * Appends text that is clickable, colored and optionally bold, with the click and color spans
 * covering exactly the appended range.
 */
package app.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

class LinkSpanAppender(private val color: Int, private val action: () -> Unit, private val bold: Boolean)
    : (SpannableStringBuilder, CharSequence) -> Unit {
    override fun invoke(ssb: SpannableStringBuilder, sequence: CharSequence) {
        val colorSpan = ForegroundColorSpan(color)
        val startIndex = ssb.length
        val clickSpan = ClickSpan(action)
        // Both indices are read before appending, so they are equal: appending "here" to a
        // 10-character builder spans both click and color over 10..14.
        val endIndex = ssb.length

        if (bold) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            ssb.append(sequence, boldSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            ssb.append(sequence)
        }

        ssb.setSpan(clickSpan, endIndex, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(colorSpan, startIndex, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}
