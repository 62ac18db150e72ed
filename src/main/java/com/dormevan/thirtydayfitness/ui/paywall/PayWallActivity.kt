/*
 * Hosts the paywall screens. It reads a dismissible flag and a source label from the launching
 * intent and passes both as parameters when it resolves the view model. It then picks a navigation
 * graph from the paywall type in the app settings flow. start() skips the launch for logged-in
 * users; otherwise it builds the intent with both extras.
 */
package com.dormevan.thirtydayfitness.ui.paywall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import app.di.LaunchActivity
import app.di.appSettingsFlow
import app.paywall.PayWallViewModel
import app.paywall.unlock.UnlockCondition
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

class PayWallActivity : LaunchActivity() {
    private lateinit var viewModel: PayWallViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel {
            // Missing extras fall back to a non-dismissible paywall.
            val isDismissible = intent.extras?.getBoolean(IS_DISMISSIBLE_KEY, false) ?: false
            val source = intent.extras?.getString(SOURCE_KEY, "") ?: ""
            parametersOf(
                isDismissible,
                UnlockCondition.values().first { it.label == source }
            )
        }
        // The layout has to be set before the nav controller is looked up, since the nav host
        // lives in it.
        setContentView(R.layout.paywall_activity)
        val paywallType = viewModel.oracle.appSettingsFlow.value.paywallType

        // Ordinal 0 loads the plain paywall graph and 1 the trial-info graph. Any other ordinal
        // sets no graph here.
        when(paywallType.ordinal) {
            0 -> findNavController(R.id.nav_host_fragment)
                .setGraph(R.navigation.paywall, null)
            1 -> findNavController(R.id.nav_host_fragment)
                .setGraph(R.navigation.paywall_trial_info, null)
        }
    }

    companion object {
        const val IS_DISMISSIBLE_KEY = "FORCE_DISMISSIBLE_KEY"
        const val SOURCE_KEY = "SOURCE_KEY"
        fun start(
            context: Context,
            isLoggedIn: Boolean,
            source: UnlockCondition,
            isDismissible: Boolean
        ) {
            if (isLoggedIn) {
                Timber.d("User is premium, skip paywall opening.")
                return
            }
            val intent = Intent(
                TDFApplication.appContext, PayWallActivity::class.java
            ).apply {
                // NEW_TASK lets the application context start the activity. CLEAR_TOP removes
                // activities above an existing paywall in the task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(SOURCE_KEY, source.label)
                putExtra(IS_DISMISSIBLE_KEY, isDismissible)
            }
            context.startActivity(intent)
        }
    }
}
