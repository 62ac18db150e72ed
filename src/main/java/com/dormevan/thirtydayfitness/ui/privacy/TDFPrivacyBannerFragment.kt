/*
 * Customizes a shared privacy banner screen for this app by supplying the profile service, the ads
 * manager and a style. It also decides where the user goes when the banner closes or when
 * customizing is chosen. The onboarding navigation argument picks between two flows. During
 * onboarding, onViewCreated fetches the activity-shared onboarding view model, whose events open
 * the main activity or the profile screen, and closing the banner reports back to that view model.
 * Otherwise, closing the banner just pops the back stack.
 */
package com.dormevan.thirtydayfitness.ui.privacy

import android.os.Bundle
import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import ads.AdsManager

import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.main.MainActivity

import theme.Fonts

import navigation.navigateSafely

import app.onboarding.OnboardingViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import privacybanner.PrivacyBannerFragment
import privacybanner.PrivacyBannerStyle

import privacynav.PrivacySettingsDirections
import privacynav.TDFPrivacyBannerFragmentArgs

import profile.ProfileService

internal class TDFPrivacyBannerFragment : PrivacyBannerFragment() {

    private val adsManager: AdsManager by inject()

    private val profileService: ProfileService by inject()

    private val navArgs: TDFPrivacyBannerFragmentArgs by navArgs()

    /**
     * This is set only in onViewCreated when onboarding is true, and onBannerClosed relies on that
     * having happened first.
     */
    private var viewModel: OnboardingViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (navArgs.onboarding) {
            val viewModel = getSharedViewModel<OnboardingViewModel>()
            viewModel.onboardingShowPremium.observe(viewLifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let {
                    MainActivity.start(requireActivity())
                    // The hosting activity is finished after MainActivity starts, so pressing back
                    // does not return to this flow.
                    activity?.finish()
                }
            }

            viewModel.onboardingOpenProfile.observe(viewLifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let {
                    navigateSafely(ActionOnlyNavDirections(R.id.action_global_profileFragment))
                }
            }
            this.viewModel = viewModel
        }
    }

    override fun onBannerClosed() {
        if (navArgs.onboarding) {
            val viewModel = viewModel
            viewModel!!.onPrivacyPreferencesClosed()
        } else {
            findNavController().popBackStack()
        }
    }

    override fun provideProfileService() = profileService

    override fun provideAdsManager() = adsManager

    @Composable
    override fun provideStyle(): PrivacyBannerStyle {
        return PrivacyBannerStyle.create(
            backgroundImage = R.drawable.privacy_banner_header,
            textStyle = TextStyle(fontFamily = Fonts.text),
            titleTextStyle = TextStyle(fontFamily = Fonts.heading),
        )
    }

    /**
     * The privacy settings screen is told it was opened from the banner and receives the same
     * onboarding flag, so it knows which flow it belongs to.
     */
    override fun onCustomizeClicked() {
        findNavController().navigate(
            PrivacySettingsDirections()
                .setWasSentFromPrivacyBanner(true)
                .setOnboarding(navArgs.onboarding)
        )
    }
}
