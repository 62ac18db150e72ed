/*
 * A clickable span that runs the given action on each tap and draws its text without an underline.
 */
package app.text.spans

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class ActionClickableSpan(val action: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) = action()
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
