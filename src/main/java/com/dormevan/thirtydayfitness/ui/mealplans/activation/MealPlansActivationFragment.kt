/*
 * Fragment that only inflates the meal plans activation layout and adds no behaviour of its own.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.activation

import androidx.fragment.app.Fragment
import com.dormevan.thirtydayfitness.R

class MealPlansActivationFragment : Fragment(R.layout.meal_plans_activation_fragment) {

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
