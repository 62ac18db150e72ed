/*
 * Supplies the two meal-plan pages to a ViewPager2: position 0 is the today page and position 1 is
 * the schedule page.
 */
package app.feature.workout.session

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.mealplans.today.MealPlansTodayFragment
import ui.mealplans.schedule.MealPlansScheduleFragment

class MealPlansPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Fixed at two, so createFragment is asked only for 0 or 1. Any other position throws.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> MealPlansTodayFragment()
            1 -> MealPlansScheduleFragment()
            else -> throw IllegalStateException("How did you end up here!?")
        }
    }
}
