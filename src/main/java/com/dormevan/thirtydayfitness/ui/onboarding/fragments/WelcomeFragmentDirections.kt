package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dormevan.thirtydayfitness.R

/** The welcome screen's actions in the onboarding graph (res/navigation/onboarding.xml). */
class WelcomeFragmentDirections private constructor() {
    companion object {
        fun actionGlobalProfileFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_profileFragment)
    }
}
