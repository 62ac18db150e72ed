package com.dormevan.thirtydayfitness.ui.paywall

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.di.showToastMessage
import app.paywall.PayWallViewModel
import com.dormevan.thirtydayfitness.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * The paywall's first page: price, Continue (purchase), Restore and the legal links, on the
 * activity's PayWallViewModel. A cancelled purchase sheet leads to the "upon cancelling" page.
 */
open class PayWallFragment(
    layout: Int = R.layout.paywall_fragment,
    private val toCanceling: Int = R.id.action_payWall_to_payWallCanceling
) : Fragment(layout) {
    private lateinit var viewModel: PayWallViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-scoped, so this page and the upon-cancelling page share one purchase state.
        viewModel = getSharedViewModel()
        // Logged once per display, not again on recreation.
        if (savedInstanceState == null) {
            viewModel.logPaywallDisplayed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val close = view.findViewById<View>(R.id.close_paywall)
        // The close button shows only where the view model lets the paywall be dismissed.
        viewModel.buttonEnabled.observe(viewLifecycleOwner) { close.isVisible = it }
        close.setOnClickListener {
            viewModel.logPaywallDismissed()
            activity?.finish()
        }

        observePaywallState(viewModel, view)

        // Each event is consumed once, so a recreated view observing again does not finish the
        // paywall a second time.
        viewModel.purchaseSucceeded.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                // Runs before finish, so a subclass can still start its follow-up screen.
                onPurchased()
                activity?.finish()
            }
        }

        // As on the upon-cancelling page: a restored purchase is confirmed before the paywall closes.
        viewModel.restoreSuccess.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                showToastMessage(getString(R.string.restore_premium_account))
                activity?.finish()
            }
        }

        viewModel.accessGranted.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                // Access granted closes the paywall without a message.
                activity?.finish()
            }
        }

        viewModel.purchaseCancelled.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                // The action comes from the constructor; each paywall form passes its own route to
                // the cancelling page.
                findNavController().navigate(toCanceling)
            }
        }

        view.findViewById<View>(R.id.continue_btn).setOnClickListener {
            // False marks a purchase started from this first page.
            viewModel.onTapContinue(requireActivity(), uponCancelling = false)
        }
        view.findViewById<View>(R.id.restore_purchase).setOnClickListener {
            viewModel.onTapRestore()
        }
        view.findViewById<View>(R.id.tos_label).setOnClickListener {
            viewModel.openTermsOfService()
        }
        view.findViewById<View>(R.id.pn_label).setOnClickListener {
            viewModel.openPrivacyPolicy()
        }
    }

    /** What follows a purchase made on this page, before the paywall closes. */
    protected open fun onPurchased() = Unit
}
