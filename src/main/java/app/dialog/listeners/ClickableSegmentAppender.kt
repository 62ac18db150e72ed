/*
 * Appends one text segment to a builder and, when the transformation carries a click action, makes
 * exactly the appended characters clickable.
 */
package app.dialog.listeners

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned

internal class ClickableSegmentAppender(
    private val transform: SpannableTransformation,
    private val text: SpannedString,
    private val start: Int,
    private val prefix: String,
    private val end: Int
) : (SpannableStringBuilder) -> Unit {
    override fun invoke(sb: SpannableStringBuilder) {
        val onClick = transform.onClick
        val appender = TextSegmentAppender(text, start, prefix, end)
        // The length is captured before appending, so the span runs from old to new length; e.g.
        // length 5 plus 3 chars spans 5 to 8. With no action the text is appended plain.
        onClick?.let { action ->
            (CallbackClickableSpan(action) to sb.length).also {
                appender.invoke(sb)
            }.let { (clickable, beforeSize) ->
                sb.setSpan(clickable, beforeSize, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } ?: appender.invoke(sb)

    }
}
