/*
 * Menu entry that calls LiveViewViewModel.warmUpCallback synchronously on the thread running
 * execute.
 */
package app.brimedex

import app.liveview.LiveViewViewModel
import app.evsatia.MenuItem

class SkipToTenSecondsBeforeEndItem(title: String) : MenuItem(title) {
    override fun execute() {
        LiveViewViewModel.warmUpCallback.invoke()
    }
}
