package app.main.navigation

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import app.args.PremiumFeature
import app.di.findOrCreateNavHostFragment
import app.extensions.trackEvent
import app.ui.main.nav.ItemReselectedListener
import app.ui.main.nav.NavigationListener
import app.ui.main.nav.TabSyncListener
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

/**
 * Builds one NavHostFragment per available tab, shows only the selected one and wires tab
 * switching, reselection, deep links and back stack syncing.
 */
internal suspend fun MainActivity.setupBottomNavigationBar() {
        val hasMealPlans = service.isEnabled(PremiumFeature.MealPlans)
        if (!hasMealPlans) {
            // Menu items must be removed before the host fragments are built, so the selected item
            // id refers to an available tab.
            findViewById<BottomNavigationView>(R.id.bottom_nav).menu.removeItem(R.id.mealPlans_nav)
        }
        val hasWorkoutPlans = service.isEnabled(PremiumFeature.FitnessPlans)
        if (!hasWorkoutPlans) {
            findViewById<BottomNavigationView>(R.id.bottom_nav).menu.removeItem(R.id.plan_nav)
        }

        // tabs of features that are not available are left out
        val navGraphIds = mutableListOf(
            R.navigation.plan,
            R.navigation.library,
            R.navigation.challenges,
            R.navigation.meal_plans,
            R.navigation.settings
        )

        // Graph ids are removed by value, so the index of each remaining graph shifts and the
        // fragment tags follow the filtered list.
        if (!service.isEnabled(PremiumFeature.MealPlans)) {
            navGraphIds.remove(R.navigation.meal_plans)
        }
        if (!service.isEnabled(PremiumFeature.FitnessPlans)) {
            navGraphIds.remove(R.navigation.plan)
        }

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Get a handler to the fragment manager
        val fragmentManager = supportFragmentManager


        val currentIntent = intent

        /**
         *  Create the host fragment and assign (bottom nav id to tag)
         */
        val fragmentTagIds = SparseArray<String>()
        val liveNavController = MutableLiveData<NavController>()
        // firstFragmentGraphId = id of fragment associated with first nav graph in list
        var firstFragmentGraphId = 0
        // First create a NavHostFragment for each tab
        navGraphIds.forEachIndexed { idx, navGraph ->
            // Setup tag and id for navigation graph associated with this index
            val fragmentTag = "bottomNavigation#$idx"

            val navHostFragment = fragmentManager.findOrCreateNavHostFragment(
                fragmentTag = fragmentTag,
                navGraph = navGraph,
                containerId = R.id.nav_host_container
            )
            // Graph ids are matched against menu item ids, so each graph id has to equal its tab's
            // item id.
            val graphId = navHostFragment.navController.graph.id
            if (idx == 0) {
                // The first graph in the filtered list is the root tab that back navigation
                // returns to.
                firstFragmentGraphId = graphId
            }
            // Mapping between the navigation graph id associated with the nav host fragment and the
            // corresponding tags
            fragmentTagIds.put(graphId, fragmentTag)

            // Attach or detach Nav Host Fragment depending on whether it's the selected item.
            // Note that for the tab IDs to be retrieved automatically, the navigation graphs have to
            // be named exactly as the tab IDs in the bottom navigation
            val bottomNavSelectedId = bottomNavigationView.selectedItemId
            if (bottomNavSelectedId == graphId) {
                // Only the selected tab publishes its controller here; the other hosts stay
                // hidden.
                liveNavController.value = navHostFragment.navController
                // Attach nav host fragment if this is the selected item.
                fragmentManager.beginTransaction().apply {
                    attach(navHostFragment)
                    if (idx == 0) {
                        setPrimaryNavigationFragment(navHostFragment)
                    }
                }.commit()
            } else {
                // Otherwise detach nav host fragment; selecting its tab attaches it again.
                fragmentManager.beginTransaction()
                    .detach(navHostFragment)
                    .commit()
            }
        }

        // Set the listener to handle changing the bottomNavigationView state when the user selects
        // a different item.
        // Additional handling is provided to handle using the back button (see TabSyncListener).

        val currentNavTag = fragmentTagIds[bottomNavigationView.selectedItemId]
        // Stays null if no graph was added, since 0 is then never a key in the map.
        val firstFragmentTag = fragmentTagIds[firstFragmentGraphId]

        // Worked case: with plan first and plan selected, both tags are "bottomNavigation#0", so
        // this is true.
        val isRootDestination = Ref.BooleanRef().apply { element = currentNavTag == firstFragmentTag }
        bottomNavigationView.setOnNavigationItemSelectedListener(
            NavigationListener(
                bottomNav = bottomNavigationView,
                fm = fragmentManager,
                tabsByItemId = fragmentTagIds,
                tabState = Ref.ObjectRef<String>().apply { element = currentNavTag },
                rootTag = firstFragmentTag,
                onTabSelected = { before: Int, after: Int ->
                    val metrics = mainViewModel.metrics
                    metrics.analytics.trackEvent(
                        "navigated_to_tab",
                        mapOf(
                            "origin_tab" to metrics.tabName(before),
                            "destination_tab" to metrics.tabName(after)
                        )
                    )
                },
                rootSelected = isRootDestination,
                selectedNavController = liveNavController
            )
        )

        bottomNavigationView.setOnNavigationItemReselectedListener(
            ItemReselectedListener(
                fragmentTagIds = fragmentTagIds,
                fragmentManager = fragmentManager
            )
        )

        // Handle deep link
        navGraphIds.forEachIndexed { idx, _ ->
            val navHostFragment = fragmentManager.findOrCreateNavHostFragment(
                fragmentTag = "bottomNavigation#$idx",
                navGraph = navGraphIds[idx],
                containerId = R.id.nav_host_container
            )
            // Handle deep link
            if (navHostFragment.navController.handleDeepLink(currentIntent)
                && bottomNavigationView.selectedItemId != navHostFragment.navController.graph.id
            ) {
                // Switching the selected item runs the item-selected listener set above, so it
                // must be registered before deep links are handled.
                bottomNavigationView.selectedItemId =
                    navHostFragment.navController.graph.id
            }
        }

        // Trigger an update of the bottom navigation view when entries are removed from the back stack
        // due to selection of another tab and a subsequent back button press.
        val tabSyncListener = TabSyncListener(
            bottomNavigationView = bottomNavigationView,
            rootTab = isRootDestination,
            fragmentManager = fragmentManager,
            firstFragmentTag = firstFragmentTag,
            firstFragmentTabId = firstFragmentGraphId,
            liveNavController
        )
        // Registered after deep link handling, so it only sees back stack changes from later tab
        // switches and back presses.
        fragmentManager.addOnBackStackChangedListener(tabSyncListener)


        // Bound to this activity's lifecycle, so the observer is removed when the activity is
        // destroyed.
        liveNavController.observe(this, NavControllerObserver)

        navControllerLiveData = liveNavController
    }
