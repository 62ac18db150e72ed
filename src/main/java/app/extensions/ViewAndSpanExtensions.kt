/*
 * Provides visibility shortcuts for views and spanTag, which rewrites a SpannedString by removing
 * each "{tag}" and "{/tag}" marker pair. For each pair it appends what ColorSegmentAppender
 * produces for the span, inside the styles the transformation asks for. spanTag handles the first
 * pair, then recurses on the text after it, so every pair in the string is processed.
 */
package app.extensions

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import androidx.core.text.bold
import androidx.core.text.italic
import androidx.core.text.underline
import app.dialog.listeners.ColorSegmentAppender
import app.dialog.listeners.SpannableTransformation

fun View.makeGone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun SpannedString.spanTag(tag: String, transformation: SpannableTransformation): SpannedString {
    val startTag = "{$tag}"
    val endTag = "{/$tag}"
    val startTagIndex = indexOf(startTag)
    val endTagIndex = indexOf(endTag)
    // No marker at all returns this unchanged, which is also how the recursion ends.
    if (startTagIndex == -1 && endTagIndex == -1) {
        return this
    }
    // A lone marker or an end marker found before the start throws IllegalArgumentException. For
    // example, in "a{/b}{b}" the end index 1 is below the start index 5.
    require(endTagIndex != -1 && startTagIndex != -1) { "Malformed string: $this" }
    require(endTagIndex > startTagIndex) { "Malformed string: $this" }

    val builder = SpannableStringBuilder()
    builder.append(subSequence(0, startTagIndex))

    val appendContent = ColorSegmentAppender(transformation, this, startTagIndex, startTag, endTagIndex)

    fun SpannableStringBuilder.appendMaybeItalic() {
        if (transformation.italic) {
            italic { appendContent(this) }
        } else {
            appendContent(this)
        }
    }

    fun SpannableStringBuilder.appendMaybeBold() {
        if (transformation.bold) {
            bold { appendMaybeItalic() }
        } else {
            appendMaybeItalic()
        }
    }

    // The styles nest with underline outermost, then bold, then italic, and each applies only when
    // its flag is set.
    if (transformation.underline) {
        builder.underline { appendMaybeBold() }
    } else {
        builder.appendMaybeBold()
    }

    // For "x{b}y{/b}z" the end marker is at 5 and is 4 long, so the rest starts at 9 and is "z".
    val rest = SpannedString.valueOf(subSequence(endTagIndex + endTag.length, length))
    builder.append(rest.spanTag(tag, transformation))
    return SpannedString(builder)
}
