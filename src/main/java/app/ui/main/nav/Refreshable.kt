/*
 * Implemented by screens that can reload themselves whenever a bottom tab is tapped.
 */
package app.ui.main.nav

interface Refreshable {
    fun refresh()
}
