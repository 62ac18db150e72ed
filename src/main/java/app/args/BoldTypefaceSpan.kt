/*
 * Applies one fixed typeface to spanned text for both drawing and measuring, and fakes bold or
 * italic with stroke and skew when the paint's previous style had them but the new typeface lacks
 * them.
 */
package app.args

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class BoldTypefaceSpan(family: String, newType: Typeface) : TypefaceSpan(family) {
    private val typeface: Typeface = newType

    private fun applyTypeface(paint: Paint, tf: Typeface) {
        val old = paint.typeface
        val oldStyle = old?.style ?: 0
        // Style bits the old typeface had but tf lacks; old BOLD_ITALIC (3) with tf BOLD (1)
        // leaves ITALIC (2), so only the skew is added.
        val fake: Int = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }
}
