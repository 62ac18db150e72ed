package com.dormevan.thirtydayfitness.ui.paywall

import android.content.Intent
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.paywall.notificationreminder.PaywallEnableReminderNotificationActivity

/** The paywall's first page in the trial-info form (paywall type `trial_info`). */
class PayWallTrialInfoFragment : PayWallFragment(
    R.layout.paywall_trial_info_fragment,
    R.id.action_payWallTrialInfo_to_payWallCanceling
) {
    // The trial bought here is followed by the opt-in for the trial-ending reminder.
    override fun onPurchased() =
        startActivity(Intent(requireContext(), PaywallEnableReminderNotificationActivity::class.java))
}
