package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.core.os.bundleOf
import com.dormevan.thirtydayfitness.R

/** The welcome screen's actions in the onboarding graph (res/navigation/onboarding.xml). */
class WelcomeFragmentDirections private constructor() {
    companion object {
        fun actionGlobalProfileFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_profileFragment)

        /** The privacy banner, in its onboarding form: it leads on to the questionnaire. */
        fun actionWelcomeFragmentToPrivacyBanner(): NavDirections = object : NavDirections {
            // This is the banner's destination id rather than an action id; navigate accepts
            // either.
            override fun getActionId() = R.id.privacyBannerFragment
            // "onboarding" = true selects the form that leads on to the questionnaire.
            override fun getArguments() = bundleOf("onboarding" to true)
        }
    }
}
