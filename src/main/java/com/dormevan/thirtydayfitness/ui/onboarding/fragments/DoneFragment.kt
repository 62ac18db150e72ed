package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.onboarding.OnboardingViewModel
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getStateSharedViewModel

/**
 * The onboarding's last screen (`action_global_doneFragment`): it saves the answers as the user's
 * profile and then leaves for the e-mail step, when the settings ask for it, or the main screen.
 */
class DoneFragment : Fragment(R.layout.onboarding_done_fragment) {

    internal lateinit var viewModel: OnboardingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getStateSharedViewModel(OnboardingViewModel::class)
        // Only on first creation: after recreation the state-shared view model has already begun
        // saving, so the profile is not saved twice.
        if (savedInstanceState == null) {
            // viewModelScope keeps the save running if the fragment is recreated.
            viewModel.viewModelScope.launch { viewModel.completeOnboarding() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.navigateNextEvent.observe(viewLifecycleOwner, WelcomeObserver.StartActivity(this))
        viewModel.restartEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { findNavController().navigate(R.id.emailCollectionFragment) }
        }
    }
}
