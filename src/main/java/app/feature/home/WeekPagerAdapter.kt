/*
 * Supplies one FitnessPlanWeekFragment per pager page and passes the page position to it as the
 * fragment's argument bundle.
 */
package app.feature.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fitness.plan.adapter.FitnessPlanWeekFragmentArgs
import com.dormevan.thirtydayfitness.ui.plan.day.FitnessPlanWeekFragment

internal class WeekPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Starts at 0, so the pager shows no pages until a count is set.
     */
    var weekCount: Int = 0
    override fun getItemCount(): Int = weekCount
    override fun createFragment(position: Int): Fragment =
        FitnessPlanWeekFragment().apply {
            val results = FitnessPlanWeekFragmentArgs.Builder(position).build()
            arguments = results.toBundle()
        }
}
