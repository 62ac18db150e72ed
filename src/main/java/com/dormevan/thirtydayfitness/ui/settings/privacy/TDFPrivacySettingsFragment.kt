/*
 * Hosts the privacy settings screen in a ComposeView and supplies the base fragment with injected
 * analytics and settings, plus a style built from the app fonts. Navigation arguments, read
 * lazily, decide whether the toolbar shows and whether onViewCreated fetches the onboarding view
 * model shared with the activity. On each visibility change the fragment pops the back stack. When
 * the title is hidden and the fragment is visible, it then either reports completion to that
 * shared view model or pops once more. The view model is only set in onViewCreated, so the
 * visibility handling depends on that having run.
 */
package com.dormevan.thirtydayfitness.ui.settings.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import analytics.Analytics

import com.dormevan.thirtydayfitness.R

import navigation.PrivacySettingsArgs

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import privacy.PrivacySettingsFragment
import privacy.PrivacySettingsStyle

import screens.PrivacySettingsScreen

import settings.Settings

import app.onboarding.OnboardingViewModel as SharedViewModel

import theme.AppFonts

class TDFPrivacySettingsFragment : PrivacySettingsFragment() {

    override val analytics: Analytics by inject()

    override val settings: Settings by inject()

    val stateViewModel: NavArgsLazy<PrivacySettingsArgs> = navArgs()

    /**
     * Null unless onViewCreated saw shouldHandleBackButton(); a null here makes
     * onVisibilityChanged skip the completion call.
     */
    internal var viewModel: SharedViewModel? = null

    @Composable
    override fun style(): PrivacySettingsStyle = PrivacySettingsStyle.default(
        baseTextStyle = TextStyle(fontFamily = AppFonts.primary),
        highlightTextStyle = TextStyle(fontFamily = AppFonts.secondary),
        buttonRowPadding = PaddingValues(64.dp)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val hostingView = ComposeView(requireContext())

        hostingView.setContent {
            // The toolbar shows only when the title is not hidden; back goes through the
            // activity's dispatcher, while close pops the nav stack directly.
            PrivacySettingsScreen(
                heroToolbarText = getString(R.string.profile_privacy_settings_cell),
                showToolbar = !stateViewModel.value.shouldHideTitle(),
                onBackClick = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                onCloseClick = { findNavController().popBackStack() },
                content = { Content() }
            )
        }
        return hostingView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (stateViewModel.value.shouldHandleBackButton()) {
            // Shared with the hosting activity
            viewModel = getSharedViewModel()
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        val navController = findNavController()
        // Runs on every call, before the arguments are checked; e.g. with a hidden title,
        // isVisible true and back not handled there are two pops in total, but with isVisible
        // false there is one.
        navController.popBackStack()

        if (stateViewModel.value.shouldHideTitle() && isVisible) {
            if (stateViewModel.value.shouldHandleBackButton()) {
                viewModel?.let {
                    it.onPrivacySettingsCompleted()
                }

                // Returning here skips the second popBackStack() call, so that call happens only when the
                // back button is not handled here.
                return
            }
            // Not handled by the shared view model: go back one more step
            navController.popBackStack()
        }
    }
}
