/*
 * Menu entry that calls LiveViewViewModel.coolDownCallback synchronously on the thread running
 * execute.
 */
package app.brimedex

import app.liveview.LiveViewViewModel
import app.evsatia.MenuItem

class SkipToEndItem(title: String) : MenuItem(title) {
    override fun execute() {
        LiveViewViewModel.coolDownCallback.invoke()
    }
}
