package app.extensions

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment

// findNavController of DataStoreUtils.kt, kept apart from that file so that it builds
// on their own, with the navigateTo the screens call.

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)

fun Fragment.navigateTo(directions: NavDirections) = findNavController().navigate(directions)

/**
 * Both functions compile to static methods taking (Fragment, NavDirections); the JvmName keeps
 * their JVM signatures from clashing.
 */
@JvmName("navigateFrom")
fun navigateTo(fragment: Fragment, directions: NavDirections) = fragment.navigateTo(directions)
