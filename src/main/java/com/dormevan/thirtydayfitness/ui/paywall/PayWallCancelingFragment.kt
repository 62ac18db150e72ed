package com.dormevan.thirtydayfitness.ui.paywall

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.di.LaunchActivity
import app.fitness.main.setLoadingDialogVisible
import app.fitness.main.showToastMessage
import app.paywall.PayWallViewModel
import com.dormevan.thirtydayfitness.R
import kotlinx.android.synthetic.main.paywall_canceling_fragment.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Paywall page shown on cancelling, sharing the PayWallViewModel and its one-shot events.
 */
class PayWallCancelingFragment: Fragment(R.layout.paywall_canceling_fragment) {
    private lateinit var viewModel: PayWallViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel()
        // Tracked only on first creation, not when restored after recreation or process death.
        if(savedInstanceState == null) {
            e0.s.u0.a.p0(viewModel.analytics.tracker, "upon_cancelling_displayed", null, 2)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LaunchActivity)?.let {
            e0.s.u0.a.Y(it, resources.getColor(android.R.color.transparent))
        }
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            activity?.let { setLoadingDialogVisible(it, isLoading) }
        }

        viewModel.connectionError.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                showToastMessage(getString(R.string.generic_error))
            }
        }

        viewModel.prices.observe(viewLifecycleOwner) { prices ->
            priceLabel.text = getString(
                R.string.paywall_price_label,
                prices.freeTrialDuration,
                prices.price,
                prices.subscriptionDuration
            )
        }

        viewModel.restoreSuccess.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                showToastMessage(getString(R.string.restore_premium_account))
                // A restored purchase closes the whole paywall activity, not just this page.
                activity?.finish()
            }
        }

        viewModel.restoreNothing.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                activity?.let {
                    viewModel.showRestoreNothingDialog(it)
                }
            }
        }

        viewModel.accessGranted.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                activity?.finish()
            }
        }

        // Only marks the event as handled
        viewModel.purchaseCancelled.observe(viewLifecycleOwner) { it.getContentIfNotHandled() }

        continue_btn.setOnClickListener {
            // Purchasing from this page always runs with back press disabled.
            viewModel.continuePurchase(requireActivity(), isBackPressDisabled = true)
        }

        restore_purchase.setOnClickListener {
            viewModel.restorePurchases()
        }
        back_paywall.setOnClickListener {
            findNavController().popBackStack()
        }

        // Tapping tos_label opens the privacy policy and pn_label opens the terms of service, as
        // wired here.
        tos_label.setOnClickListener {
            viewModel.openPrivacyPolicy()
        }

        pn_label.setOnClickListener {
            viewModel.openTermsOfService()
        }
    }

    companion object {
        internal const val NO_VALUE = 0
    }
}
