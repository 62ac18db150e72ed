/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment

/** Navigates only when the screen shown has the action, so a repeated event does not navigate twice. */
fun Fragment.navigateSafely(directions: NavDirections) {
    val navController = NavHostFragment.findNavController(this)
    if (navController.currentDestination?.getAction(directions.actionId) != null) navController.navigate(directions)
}
