package com.dormevan.thirtydayfitness.ui.setup

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.di.LaunchActivity
import app.ui.setup.SetupViewModel
import app.ui.setup.SetupViewModel.Destination
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The launcher: shows progress while the app sets up, the error with a retry button when the setup
 * fails, and leaves for the destination the setup decides.
 */
class SetupActivity : LaunchActivity() {

    private val viewModel by viewModel<SetupViewModel>()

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
        viewModel.destinationEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let { route(it) }
        }
        findViewById<View>(R.id.retry).setOnClickListener { viewModel.retry() }

        viewModel.start()
    }

    /**
     * ROUTES: the branches of screens not yet in the build are still empty; each route then
     * finishes this activity.
     * - ONBOARDING: the onboarding host, whose first screen is WelcomeFragment (no host in the tree).
     * - LEGAL: the host of com.dormevan.thirtydayfitness.ui.legal.LegalFragment (no host in the
     *   tree; the fragment leaves with findNavController().navigateUp()).
     * - FORCE_UPDATE: com.dormevan.forceupdater.internal.ForceUpdateActivity (internal to its
     *   module; its Compose dialog `forceupdateui.*` and actions are missing).
     */
    private fun route(destination: Destination) {
        when (destination) {
            Destination.MAIN -> MainActivity.start(this)
            Destination.ONBOARDING -> Unit
            Destination.LEGAL -> Unit
            Destination.FORCE_UPDATE -> Unit
        }
    }
}
