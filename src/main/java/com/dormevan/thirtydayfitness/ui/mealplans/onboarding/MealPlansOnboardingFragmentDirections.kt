package com.dormevan.thirtydayfitness.ui.mealplans.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dormevan.thirtydayfitness.R

/** The meal-plan onboarding's way out: back to the upsell it was started from. */
object MealPlansOnboardingFragmentDirections {
    /**
     * Takes no arguments; nothing is passed back to the upsell.
     */
    fun actionMealPlansOnboardingToMealPlansAd(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mealPlansOnboarding_to_mealPlansAd)
}
