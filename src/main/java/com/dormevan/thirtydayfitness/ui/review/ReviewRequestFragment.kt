/*
 * Asks the user to rate the app and acts on the answer. onCreate obtains the SupportViewModel, and
 * both button handlers set in onViewCreated use it to record acceptance or refusal and log
 * metrics. Confirming opens the app's store page, or the web store page if no app handles the
 * market link. Either answer finishes the host activity.
 */
package com.dormevan.thirtydayfitness.ui.review

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.trackReviewPromptDisplayed
import app.core.trackSentToGooglePlayReviewPage
import app.extensions.trackEvent
import app.settings.support.SupportViewModel
import com.dormevan.thirtydayfitness.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ReviewRequestFragment : Fragment(R.layout.review_request_fragment) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = getViewModel()

        // Null only on first creation, so the display event is not logged again when the fragment
        // is recreated from saved state.
        if (savedInstanceState == null) {
            with(viewModel.metrics) {
                stateUpdater { trackReviewPromptDisplayed() }
                analytics.trackEvent("review_prompt_displayed")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<TextView>(R.id.confirmButton).setOnClickListener {

            val context = requireContext()

            // Recorded before launching the store, so the answer is kept even if the store launch
            // fails.
            viewModel.useCase.support.setReviewRequestAccepted(true)

            with(viewModel.metrics) {
                stateUpdater { trackSentToGooglePlayReviewPage() }
                analytics.trackEvent("sent_to_google_play_review_page")
            }
            val uri = Uri.parse("market://details?id=" + context.packageName)

            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // The store runs in its own task and document and is not kept in history once the user
            // leaves it.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

            try {
                context.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                // No store app installed: open the store page in a browser instead
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
            }

            // activity is null if the fragment is detached, and then nothing is finished.
            activity?.finish()
        }

        requireView().findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            viewModel.useCase.support.setReviewRequestAccepted(false)

            activity?.finish()
        }

    }

    /**
     * Assigned in onCreate, which runs before onViewCreated registers the click handlers that read
     * it.
     */
    lateinit var viewModel: SupportViewModel

    override fun onDestroyView()
    {
        super.onDestroyView()
    }
}
