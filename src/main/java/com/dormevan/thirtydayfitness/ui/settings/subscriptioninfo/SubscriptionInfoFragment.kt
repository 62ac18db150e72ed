/*
 * Shows the subscription terms in a text view and leaves the screen when the view model says there
 * is no subscription. Once the view exists, a template string has its placeholders filled from
 * each SubscriptionInfoDetails the view model emits, and the result is rendered as HTML. The text
 * view gets a link movement method so that the links in that HTML can be tapped.
 */
package com.dormevan.thirtydayfitness.ui.settings.subscriptioninfo

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.di.LaunchActivity
import app.extensions.setStatusBarColor2
import app.ui.settings.subscriptioninfo.SubscriptionInfoDetails
import app.ui.settings.subscriptioninfo.SubscriptionInfoViewModel
import com.dormevan.thirtydayfitness.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionInfoFragment : Fragment(R.layout.subscription_info_fragment) {

    private val viewModel: SubscriptionInfoViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val statusBarColor =
            ResourcesCompat.getColor(resources, android.R.color.transparent, activity?.theme)
        (activity as? LaunchActivity)?.setStatusBarColor2(statusBarColor)

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // can run again with the latest value when the view is recreated.
        viewModel.subscriptionInfo.observe(viewLifecycleOwner,
            { info: SubscriptionInfoDetails ->
                val subscriptionDetailsText = context?.getString(
                    R.string.settings_subscription_info_text
                )
                    ?.replace("{free_trial}", info.freeTrialDuration)
                    ?.replace("{price}", info.price + info.subscriptionDuration)
                    ?.replace("{tos}", info.tosLink)
                    ?.replace("{pp}", info.ppLink)
                // The text is null only when the fragment has no context, and then the view is
                // left unchanged.
                if (subscriptionDetailsText != null) {
                    val subscriptionDetailsTextView: TextView =
                        requireView().findViewById(R.id.subscriptionDetailsText)
                    subscriptionDetailsTextView.text = Html.fromHtml(
                        subscriptionDetailsText
                    )
                }
            })

        viewModel.noSubscriptionEvent.observe(viewLifecycleOwner, {
            it.getContentIfNotHandled()?.let {
                findNavController().navigateUp()
            }
        })

        val backImageView: ImageView = requireView().findViewById(R.id.back)
        backImageView.setOnClickListener { findNavController().navigateUp() }

        // Without LinkMovementMethod the links in the HTML would be drawn but taps on them would
        // do nothing.
        requireView().findViewById<TextView>(R.id.subscriptionDetailsText).movementMethod =
            LinkMovementMethod.getInstance()
    }

    companion object {
        const val initialIndex = 0
    }
}
