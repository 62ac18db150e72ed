package com.dormevan.thirtydayfitness.ui.paywall

import com.dormevan.thirtydayfitness.R

/** The paywall's first page in the trial-info form (paywall type `trial_info`). */
class PayWallTrialInfoFragment : PayWallFragment(
    R.layout.paywall_trial_info_fragment,
    R.id.action_payWallTrialInfo_to_payWallCanceling
)
