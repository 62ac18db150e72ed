/*
 * Appends text to a spannable builder, colors the whole appended range and can also make it bold.
 */
package app.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

class ColoredTextAppender(private val color: Int, private val bold: Boolean)
    : (SpannableStringBuilder, CharSequence) -> Unit {
    override fun invoke(ssb: SpannableStringBuilder, sequence: CharSequence) {
        val colorSpan = ForegroundColorSpan(color)
        // The start is read before appending, so the color covers only the new text: appending
        // "abc" to a 5-character builder colors 5..8.
        val startIndex = ssb.length

        if (bold) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            ssb.append(sequence, boldSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            ssb.append(sequence)
        }
        // With inclusive-exclusive flags, text inserted later at the range start takes the color,
        // but text inserted at its end does not.
        ssb.setSpan(colorSpan, startIndex, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}
