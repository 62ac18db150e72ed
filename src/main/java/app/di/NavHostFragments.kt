package app.di

import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment

/**
 * The tab's NavHostFragment under [fragmentTag]; when there is none yet (first start), one is made
 * for [navGraph] and added to [containerId] at once, so its NavController is ready on return.
 */
fun FragmentManager.findOrCreateNavHostFragment(
    fragmentTag: String,
    navGraph: Int,
    containerId: Int
): NavHostFragment {
    (findFragmentByTag(fragmentTag) as NavHostFragment?)?.let { return it }
    val navHostFragment = NavHostFragment.create(navGraph)
    // commitNow, not commit, attaches the fragment before returning. Its navController is then
    // ready, and a second call finds it by the tag.
    beginTransaction()
        .add(containerId, navHostFragment, fragmentTag)
        .commitNow()
    return navHostFragment
}
