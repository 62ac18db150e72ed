/*
 * Callbacks for tab changes, resets and refreshes in the main navigation.
 */
package app.main.navigation

interface MainNavigator {
    fun onTabChanged(position: Int)
    fun onReset()
    fun onRefresh()
}
