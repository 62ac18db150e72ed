/*
 * Plays a background video behind a preview image, sends the get-started tap to the onboarding
 * view model, and shows clickable terms and privacy links. The view model is fetched in onCreate,
 * before any view exists, because the observers and OpenUrlAction read it through this fragment.
 * VideoPlayerLifecycle observes the fragment lifecycle and supplies the player. View-model events
 * go to WelcomeObserver and ErrorToastObserver.
 */
package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import android.os.Bundle
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.dialog.listeners.SpannableTransformation
import app.di.LaunchActivity
import app.extensions.setStatusBarColor2
import app.extensions.spanTag
import app.extensions.trackEvent
import app.onboarding.OnboardingViewModel
import com.dormevan.thirtydayfitness.R
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoListener
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getStateSharedViewModel

class WelcomeFragment : Fragment(R.layout.onboarding_welcome_fragment) {

    /**
     * This is lateinit, so the observers and link actions must only touch it after onCreate has
     * run.
     */
    internal lateinit var viewModel: OnboardingViewModel

    private val videoPlayerLifecycle = VideoPlayerLifecycle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Koin's shared variant scopes the view model to the host activity, so other onboarding
        // fragments get the same instance.
        viewModel = getStateSharedViewModel(OnboardingViewModel::class)
        lifecycle.addObserver(videoPlayerLifecycle)

        // onboarding landing page displayed
        if (savedInstanceState == null) {
            // A null bundle means first creation, so recreating the fragment after a configuration
            // change does not log the event again.
            viewModel.analyticsTracker.analytics.trackEvent("onboarding_landing_displayed")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LaunchActivity)?.setStatusBarColor2(ContextCompat.getColor(
            requireContext(),
            android.R.color.transparent
        ))
        requireView().findViewById<PlayerView>(R.id.playerView).hideController()

        requireView().findViewById<PlayerView>(R.id.playerView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        requireView().findViewById<PlayerView>(R.id.playerView).player = videoPlayerLifecycle.player
        // If the player is null, no listener is added and the preview image stays visible.
        videoPlayerLifecycle.player?.addVideoListener(object : VideoListener {
            override fun onRenderedFirstFrame() {
                // The frame callback can arrive after the fragment is removed, when requireView
                // would throw.
                if (!isAdded) return
                // Once real frames are shown, the static preview fades out over 125 ms.
                requireView().findViewById<ImageView>(R.id.preview)
                    .animate()
                    .alpha(0f)
                    .setListener(null)
                    .setDuration(125)
            }
        })
        // Tying observers to viewLifecycleOwner removes them when the view is destroyed, so a
        // recreated view does not stack duplicates.
        viewModel.navigateNextEvent.observe(viewLifecycleOwner, WelcomeObserver.StartActivity(this))
        viewModel.getStartedEvent.observe(viewLifecycleOwner, WelcomeObserver.Navigate(this))
        viewModel.termsErrorEvent.observe(viewLifecycleOwner, ErrorToastObserver())

        requireView().findViewById<TextView>(R.id.welcome_getStarted)
            .setOnClickListener {
                // Running in the view model's scope lets getStarted finish even if this view goes
                // away.
                viewModel.viewModelScope.launch {
                    viewModel.getStarted()
                }
            }

        requireView().findViewById<TextView>(R.id.tos)
            .apply {
                // Clickable spans only receive taps when the TextView uses a link movement method.
                movementMethod = LinkMovementMethod.getInstance()
            }

        // The tos and pp tags in the string resource get bold, underlined styling and a matching
        // OpenUrlAction as their click handler.
        requireView().findViewById<TextView>(R.id.tos).text =
            SpannedString.valueOf(getText(R.string.legal_update_onboarding_acceptance))
                .spanTag("tos", SpannableTransformation(
                    underline = true,
                    bold = true,
                    onClick = OpenUrlAction.TermsOfService(this)
                ))
                .spanTag("pp", SpannableTransformation(
                    underline = true,
                    bold = true,
                    onClick = OpenUrlAction.PrivacyPolicy(this)
                ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
