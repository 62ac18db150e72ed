/*
 * Supplies the five meal plan onboarding pages to a ViewPager2, creating each fragment on demand
 * from its position in a fixed order. The view model treats index 4, the done page, as the last
 * page.
 */
package app.mealplans.onboarding

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import mealplans.onboarding.avoidfood.MealPlansAvoidFoodFragment
import app.mealplans.meals.MealsSelectionFragment
import app.meals.navigation.MealPlansDoneFragmentArgs
import app.mealplans.variety.VarietySelectionFragment
import com.dormevan.thirtydayfitness.ui.mealplans.onboarding.diet.MealPlansDietFragment
import com.dormevan.thirtydayfitness.ui.mealplans.onboarding.done.MealPlansDoneFragment

class MealPlansPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> MealPlansDietFragment()
            1 -> MealPlansAvoidFoodFragment()
            2 -> MealsSelectionFragment()
            3 -> VarietySelectionFragment()
            // The done page is the only one given arguments: a bundle built from its generated
            // args with false as the single value.
            4 -> MealPlansDoneFragment().apply {
                arguments = MealPlansDoneFragmentArgs.Builder(false).build().toBundle()
            }
            else -> error("unknown page idx $position")
        }
    }

    /**
     * Must match the branches above, since a position past 4 reaches the error branch.
     */
    override fun getItemCount() = 5
}
