/*
 * Reacts to one-shot welcome-screen events. StartActivity launches the main activity and finishes
 * the host. Navigate marks onboarding as ongoing and moves to the privacy banner.
 */
package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.onboarding.OnboardingStatus
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.ui.main.MainActivity

sealed class WelcomeObserver : Observer<Event<Boolean>> {

    class StartActivity(private val fragment: Fragment) : WelcomeObserver() {
        /**
         * The elvis to Unit gives this expression-bodied override a Unit result when the event was
         * already handled.
         */
        override fun onChanged(event: Event<Boolean>) =
            event.getContentIfNotHandled()?.let {
                MainActivity.start(fragment.requireActivity())
                fragment.activity?.finish()
            } ?: Unit
    }

    class Navigate(private val fragment: WelcomeFragment) : WelcomeObserver() {
        override fun onChanged(event: Event<Boolean>) {
            event.getContentIfNotHandled()?.let {
                val directions = WelcomeFragmentDirections.actionWelcomeFragmentToPrivacyBanner()
                // The status is stored before navigating, so it already reads ONGOING when the
                // privacy banner opens.
                fragment.viewModel.onboardingStatusStore.setStatus(OnboardingStatus.ONGOING)
                fragment.findNavController().navigate(directions)
            }
        }
    }
}
