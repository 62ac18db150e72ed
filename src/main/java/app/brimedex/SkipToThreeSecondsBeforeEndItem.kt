/*
 * Menu entry that calls LiveViewViewModel.standardCallback synchronously on the thread running
 * execute.
 */
package app.brimedex

import app.liveview.LiveViewViewModel
import app.evsatia.MenuItem

class SkipToThreeSecondsBeforeEndItem(title: String) : MenuItem(title) {
    override fun execute() {
        LiveViewViewModel.standardCallback.invoke()
    }
}
