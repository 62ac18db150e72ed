/*
 * Supplies a two-page ViewPager2 carousel in which each page is a new MealPlansAdItemFragment
 * whose arguments (a title string, a subtitle string and a third integer) are chosen by position.
 */
package app.mealplans.ad

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.mealplans.ad.MealPlansAdItemFragment

class MealPlansAdPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    /**
     * Must stay in step with the cases in createFragment and with the modulo 2 in
     * MealPlansAdViewModel's auto-scroll, since both assume exactly two pages.
     */
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        val frag = MealPlansAdItemFragment()
        // Position 0 gives the custom plan page, position 1 the recipes page, and any other
        // position throws.
        val args = when (position) {
            0 -> {
                MealPlansAdItemFragmentArgs.Builder(
                    R.string.meal_plan_get_your_meal_plan_custom_plan_title,
                    R.string.meal_plan_get_your_meal_plan_custom_plan_subtitle,
                    2131165529
                ).build()
            }
            1 -> {
                MealPlansAdItemFragmentArgs.Builder(
                    R.string.meal_plan_get_your_meal_plan_recipes_title,
                    R.string.meal_plan_get_your_meal_plan_recipes_subtitle,
                    2131165530
                ).build()
            }
            else -> {
                throw IllegalStateException("Only three fragments expected")
            }
        }
        // The arguments are attached as a Bundle before returning, so the fragment reads them from
        // its own arguments rather than from the adapter.
        frag.arguments = args.toBundle()
        return frag
    }
}
