/*
 * Pops the reselected bottom-navigation tab back to its start destination, finding that tab's
 * NavHostFragment through a map from menu item id to fragment tag.
 */
package app.ui.main.nav

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Tapping the tab already shown pops that tab's back stack to its start destination.
 */
class ItemReselectedListener(
    private val fragmentTagIds: SparseArray<String>,
    private val fragmentManager: FragmentManager
) : BottomNavigationView.OnNavigationItemReselectedListener {

    override fun onNavigationItemReselected(item: MenuItem) {
        // Each tab's item id must map to the tag of an added NavHostFragment; otherwise this cast
        // throws.
        val selectedFragment = fragmentManager.findFragmentByTag(fragmentTagIds[item.itemId]) as NavHostFragment
        val navController = selectedFragment.navController
        // Passing false keeps the start destination itself on the stack.
        navController.popBackStack(navController.graph.startDestination, false)
    }
}
