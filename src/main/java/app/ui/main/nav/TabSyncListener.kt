package app.ui.main.nav

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

/**
 * After a back press pops the tab switch that [NavigationListener] recorded under the first tab's
 * tag, selects the first tab again; and restarts the shown graph when its back stack was emptied.
 */
class TabSyncListener(
    private val bottomNavigationView: BottomNavigationView,
    private val rootTab: Ref.BooleanRef,
    private val fragmentManager: FragmentManager,
    private val firstFragmentTag: String?,
    private val firstFragmentTabId: Int,
    private val selectedNavController: MutableLiveData<NavController>
) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        // rootTab false with the first tab's entry gone means back popped the switch away from
        // that tab.
        if (!rootTab.element && !isOnBackStack(firstFragmentTag)) {
            bottomNavigationView.selectedItemId = firstFragmentTabId
        }
        selectedNavController.value?.let { controller ->
            if (controller.currentDestination == null) {
                controller.navigate(controller.graph.id)
            }
        }
    }

    private fun isOnBackStack(tag: String?): Boolean =
        (0 until fragmentManager.backStackEntryCount).any { fragmentManager.getBackStackEntryAt(it).name == tag }
}
