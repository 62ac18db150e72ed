/*
 * Shows the paywall page reached on cancelling, backed by the view model it shares with the host
 * activity. It logs its display once per fresh creation and binds the common paywall state through
 * observePaywallState. It closes the activity once access is granted. Its buttons continue a
 * purchase flagged as upon cancelling, restore a purchase, go back to the previous paywall page,
 * and open the terms or privacy pages. observePaywallState wires the loading dialog, error toast,
 * price label and restore outcomes for a given view.
 */
package com.dormevan.thirtydayfitness.ui.paywall

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.di.LaunchActivity
import app.di.setLoadingDialogVisible
import app.di.showToastMessage
import app.extensions.setDarkStatusBar
import app.extensions.trackEvent
import app.paywall.PayWallViewModel
import com.dormevan.thirtydayfitness.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class PayWallCancelingFragment: Fragment(R.layout.paywall_canceling_fragment) {
    private lateinit var viewModel: PayWallViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from the host activity's scope, not this fragment's.
        viewModel = getSharedViewModel()
        // savedInstanceState is null only on first creation, so recreating the fragment does not
        // log the display again.
        if(savedInstanceState == null) {
            viewModel.metrics.analytics.trackEvent("upon_cancelling_displayed")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LaunchActivity)?.let {
            it.setDarkStatusBar(resources.getColor(android.R.color.transparent))
        }
        // The view passed in must contain priceLabel, which the price observer fills.
        observePaywallState(viewModel, view)

        viewModel.accessGranted.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                // Access granted closes the whole paywall activity, not just this page.
                activity?.finish()
            }
        }

        // Only marks the event as handled
        viewModel.purchaseCancelled.observe(viewLifecycleOwner) { it.getContentIfNotHandled() }

        view.findViewById<View>(R.id.continue_btn).setOnClickListener {
            // Purchases started from this page are tracked as triggered upon cancelling.
            viewModel.onTapContinue(requireActivity(), uponCancelling = true)
        }

        view.findViewById<View>(R.id.restore_purchase).setOnClickListener {
            viewModel.onTapRestore()
        }
        view.findViewById<View>(R.id.back_paywall).setOnClickListener {
            // Returns to the previous page of the paywall graph.
            findNavController().popBackStack()
        }

        view.findViewById<View>(R.id.tos_label).setOnClickListener {
            viewModel.openTermsOfService()
        }

        view.findViewById<View>(R.id.pn_label).setOnClickListener {
            viewModel.openPrivacyPolicy()
        }
    }

    companion object {
        internal const val NO_VALUE = 0
    }
}

/**
 * What both paywall pages show of the shared view model's state: the loading dialog, the error toast,
 * the price, and the outcome of a restore.
 */
internal fun Fragment.observePaywallState(viewModel: PayWallViewModel, view: View) {
    // The loading dialog is toggled only while an activity is attached.
    viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
        activity?.let { setLoadingDialogVisible(it, isLoading) }
    }

    viewModel.connectionError.observe(viewLifecycleOwner) { event ->
        if (event.getContentIfNotHandled() != null) {
            showToastMessage(getString(R.string.generic_error))
        }
    }

    // The arguments go in the order trial duration, price, subscription duration, which the
    // placeholders of paywall_price_label must follow.
    viewModel.prices.observe(viewLifecycleOwner) { prices ->
        view.findViewById<TextView>(R.id.priceLabel).text = getString(
            R.string.paywall_price_label,
            prices.freeTrialDuration,
            prices.price,
            prices.subscriptionDuration
        )
    }

    viewModel.restoreSuccess.observe(viewLifecycleOwner) { event ->
        if (event.getContentIfNotHandled() != null) {
            // A successful restore shows the toast first, then closes the paywall.
            showToastMessage(getString(R.string.restore_premium_account))
            activity?.finish()
        }
    }

    viewModel.restoreNothing.observe(viewLifecycleOwner) { event ->
        if (event.getContentIfNotHandled() != null) {
            // The dialog needs the activity, so it is skipped when the fragment is detached.
            activity?.let {
                viewModel.showRestoreNothingDialog(it)
            }
        }
    }
}
