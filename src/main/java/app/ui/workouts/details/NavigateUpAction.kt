package app.ui.workouts.details

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Function object that navigates up from the fragment when invoked.
 */
class NavigateUpAction(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigateUp()
    }
}
