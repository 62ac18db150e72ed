/*
 * Wraps a no-argument action as a clickable text span; tapping runs it, and drawing turns off any
 * underline.
 */
package app.dialog.listeners

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CallbackClickableSpan(
    private val action: () -> Unit
) : ClickableSpan() {
    override fun onClick(widget: View) = action()
    override fun updateDrawState(ds: TextPaint) = ds.run { isUnderlineText = false }
}
