package app.feature.workout.session

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.mealplans.today.MealPlansTodayFragment

class MealPlansPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Must match the positions handled in createFragment; raising it without a new branch makes
     * the extra page throw. The Schedule page (ui.mealplans.schedule.MealPlansScheduleFragment)
     * waits for Paging 3 (README), so only Today is paged for now.
     */
    override fun getItemCount(): Int = 1

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> MealPlansTodayFragment()
            else -> throw IllegalStateException("How did you end up here!?")
        }
    }
}
