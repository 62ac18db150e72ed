/*
 * Appends a segment with an optional foreground color, delegating the append to the clickable
 * appender so the color covers the same characters as any click span.
 */
package app.dialog.listeners

import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan

internal class ColorSegmentAppender(
    private val transform: SpannableTransformation,
    private val text: SpannedString,
    private val start: Int,
    private val prefix: String,
    private val end: Int
) : (SpannableStringBuilder) -> Unit {
    override fun invoke(sb: SpannableStringBuilder) {
        val color = transform.color
        val appender = ClickableSegmentAppender(transform, text, start, prefix, end)
        // A null color skips the span. Otherwise the span starts at the pre-append length, e.g.
        // length 2 plus 4 chars colors 2 to 6.
        color?.let { colorValue ->
            (ForegroundColorSpan(colorValue) to sb.length).also {
                appender.invoke(sb)
            }.let { (colorSpan, beforeSize) ->
                sb.setSpan(colorSpan, beforeSize, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } ?: appender.invoke(sb)

    }
}
