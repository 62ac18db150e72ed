/*
 * Hosts the onboarding navigation graph in one activity and gives callers a static way to launch
 * it.
 */
package com.dormevan.thirtydayfitness.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.Navigation.findNavController
import app.di.LaunchActivity
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication

/** The onboarding host: the onboarding graph, from the welcome screen to the done screen. */
class OnboardingActivity : LaunchActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboarding_activity)
        // The graph is set in code after the layout is inflated, because the nav host fragment
        // must already exist when its controller is looked up.
        findNavController(this, R.id.nav_host_fragment).setGraph(R.navigation.onboarding, null)
    }

    companion object {
        fun start(context: Context) {
            // The intent is built on the application context. Only the passed context is used to
            // start it.
            context.startActivity(Intent(TDFApplication.appContext, OnboardingActivity::class.java))
        }
    }
}
