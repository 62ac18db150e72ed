/*
 * Handles bottom-navigation taps for tabs that are each hosted in a NavHostFragment, found by tag.
 * When the tab changes, it pops the root back-stack entry and attaches the chosen tab's host as
 * the primary fragment. It then writes the selection into the shared Ref objects and publishes
 * that tab's NavController. Because the state lives in Refs passed in by the caller, the caller
 * sees these updates directly.
 */
package app.ui.main.nav

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

class NavigationListener(
    private val bottomNav: BottomNavigationView,
    private val fm: FragmentManager,
    private val tabsByItemId: SparseArray<String>,
    private val tabState: Ref.ObjectRef<String>,
    private val rootTag: String,
    private val onTabSelected: (Int, Int) -> Unit,
    private val rootSelected: Ref.BooleanRef,
    private val selectedNavController: MutableLiveData<NavController>
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // This runs before any other check, so the visible Refreshable screen is refreshed on
        // every tap, even a repeated or refused one.
        fm.primaryNavigationFragment
            ?.let { it as? NavHostFragment }
            ?.let { it.childFragmentManager.primaryNavigationFragment }
            ?.let { it as? Refreshable }
            ?.refresh()

        // Committing a transaction after state is saved would throw. Returning false refuses the
        // tap, and the bar keeps its old selection.
        if (fm.isStateSaved) {
            return false
        }
        val newlySelectedTabTag = tabsByItemId[item.itemId]
        // Tapping the current tab again changes nothing beyond the refresh and returns false.
        if (tabState.element != newlySelectedTabTag) {
            // The inclusive pop undoes the entry added by an earlier switch, so switching back to
            // the root tab needs no transaction of its own.
            fm.popBackStack(rootTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val selectedFragment = fm.findFragmentByTag(newlySelectedTabTag) as NavHostFragment
            if (rootTag != newlySelectedTabTag) {
                fm.beginTransaction()
                    .apply {
                        attach(selectedFragment)
                        setPrimaryNavigationFragment(selectedFragment)
                        for (i in 0 until tabsByItemId.size()) {
                            val currentTabItemId = tabsByItemId.keyAt(i)
                            val currentTab = tabsByItemId[currentTabItemId]
                            if (currentTab != newlySelectedTabTag) {
                                val fragment = fm.findFragmentByTag(rootTag)!!
                                detach(fragment)
                            }
                        }
                        // The entry is named rootTag so that Back, or the next switch's pop, can
                        // reverse this transaction.
                        addToBackStack(rootTag)
                        setReorderingAllowed(true)
                    }
                    .commit()
            }
            // selectedItemId still holds the previous item here, so the callback receives the old
            // item id first and the new one second.
            onTabSelected(bottomNav.selectedItemId, item.itemId)
            tabState.element = newlySelectedTabTag
            // This is true only when the root tab was chosen.
            rootSelected.element = tabState.element == rootTag
            selectedNavController.value = selectedFragment.navController
            return true
        }
        return false
    }
}
