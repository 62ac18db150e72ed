package app.fitness.main

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/** Follows [directions] from this fragment's destination in its NavHost. */
fun Fragment.navigate(directions: NavDirections) {
    // Throws when the fragment is outside a NavHost or the directions are invalid from the current
    // destination.
    findNavController().navigate(directions)
}
