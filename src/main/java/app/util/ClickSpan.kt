/*
 * A clickable text span that runs the given action on each click.
 */
package app.util

import android.text.style.ClickableSpan
import android.view.View

class ClickSpan(private val action: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        action()
    }
}
