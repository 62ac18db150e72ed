package com.dormevan.thirtydayfitness.ui.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.deeplink.DeepLinkDispatcher
import app.di.LaunchActivity
import app.legal.LegalActivity
import app.ui.setup.SetupViewModel
import app.ui.setup.SetupViewModel.Destination
import com.dormevan.forceupdater.internal.ForceUpdateActivity
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.onboarding.OnboardingActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The launcher: shows progress while the app sets up, the error with a retry button when the setup
 * fails, and leaves for the destination the setup decides.
 */
class SetupActivity : LaunchActivity() {

    /**
     * Both are resolved from Koin lazily, on their first use in onCreate.
     */
    private val viewModel by viewModel<SetupViewModel>()
    private val deepLinks by inject<DeepLinkDispatcher>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setup_activity)

        val progress = findViewById<View>(R.id.progress)
        val error = findViewById<View>(R.id.error)

        // setupDone is true while the setup is in an error state.
        viewModel.setupDone.observe(this) { failed ->
            progress.isVisible = !failed
            error.isVisible = failed
        }
        // Only content not yet handled routes, so the same destination observed again, as after
        // recreation, starts no second screen.
        viewModel.destinationEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let { route(it) }
        }
        // Retry only asks the view model; the progress and error views change through the
        // setupDone observer above.
        findViewById<View>(R.id.retry).setOnClickListener { viewModel.retry() }

        // The link dispatch doesn't wait for the setup; it runs right after start is called.
        viewModel.start()
        // The launcher receives the app's links (/redeem, /web-join); each handler takes its own.
        deepLinks.dispatch(this, intent)
    }

    /**
     * ROUTES: each destination starts its screen, then this activity finishes, so that back from
     * that screen leaves the app instead of returning to the setup.
     */
    private fun route(destination: Destination) {
        when (destination) {
            Destination.MAIN -> MainActivity.start(this)
            Destination.ONBOARDING -> OnboardingActivity.start(this)
            Destination.LEGAL -> LegalActivity.start(this)
            // The force-update screen is started directly, with "key-is-update-forced" set to
            // true; that key has to match what ForceUpdateActivity reads.
            Destination.FORCE_UPDATE -> startActivity(Intent(this, ForceUpdateActivity::class.java).putExtra("key-is-update-forced", true))
        }
        // finish runs for every destination, after the screen's start call.
        finish()
    }
}
